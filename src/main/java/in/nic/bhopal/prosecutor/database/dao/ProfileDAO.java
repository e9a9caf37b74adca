/*
 * Declares Room access to the Profile table: single and list upserts, clearing the table, and two
 * reads.
 */
package in.nic.bhopal.prosecutor.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import in.nic.bhopal.prosecutor.database.model.Profile;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface ProfileDAO {

    @Insert(onConflict = REPLACE)
    void insert(Profile profile);

    @Insert(onConflict = REPLACE)
    void insert(List<Profile> profile);

    @Query("DELETE FROM Profile")
    void delete();

    @Query("SELECT * FROM Profile")
    List<Profile> getAll();

    /**
     * Uses the same query as getAll but yields one Profile, or null when the table is empty.
     */
    @Query("SELECT * FROM Profile")
    Profile getProfile();
}
