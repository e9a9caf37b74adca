/*
 * Declares Room access to the Activities table, scoped by court type: single and list upserts, a
 * delete by court type and a read by court type.
 */
package in.nic.bhopal.prosecutor.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import in.nic.bhopal.prosecutor.database.model.Activities;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface ActivitiesDAO {
    @Insert(onConflict = REPLACE)
    void insert(Activities activities);
    @Insert(onConflict = REPLACE)
    void insert(List<Activities> activities);
    /**
     * Removes only the rows of the given court type and leaves the other types in place.
     */
    @Query("DELETE FROM Activities where CourtTypeID=:courtTypeId")
    void delete(int courtTypeId);
    @Query("SELECT * FROM Activities where CourtTypeID=:courtTypeId")
    List<Activities> getAll(int courtTypeId);
}
