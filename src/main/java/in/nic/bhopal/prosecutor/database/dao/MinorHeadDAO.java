/*
 * Declares Room access to the N_MinorHeads table: single and list upserts, clearing the table and
 * reading all of it.
 */
package in.nic.bhopal.prosecutor.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import in.nic.bhopal.prosecutor.database.model.MinorHead;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface MinorHeadDAO {
    @Insert(onConflict = REPLACE)
    void insert(MinorHead minorHead);
    @Insert(onConflict = REPLACE)
    void insert(List<MinorHead> minorHeadList);
    /**
     * The queries name the table N_MinorHeads, not MinorHead.
     */
    @Query("DELETE FROM N_MinorHeads")
    void delete();
    @Query("SELECT * FROM N_MinorHeads")
    List<MinorHead> getAll();
}
