/*
 * Declares Room access to the CourtUnderPO table: single and list upserts, a delete of every row
 * and a read of every row.
 */
package in.nic.bhopal.prosecutor.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import in.nic.bhopal.prosecutor.database.model.CourtUnderPO;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface CourtUnderPODAO {
    @Insert(onConflict = REPLACE)
    void insert(CourtUnderPO courtUnderPO);
    @Insert(onConflict = REPLACE)
    void insert(List<CourtUnderPO> courtUnderPOList);
    /**
     * Has no filter, so it clears the whole table.
     */
    @Query("DELETE FROM CourtUnderPO")
    void delete();
    @Query("SELECT * FROM CourtUnderPO")
    List<CourtUnderPO> getAll();
}
