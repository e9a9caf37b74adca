/*
 * Checks that the Room database opened by the app's screens migrates an older SQLite file to
 * version 5 and keeps its rows. Each test first writes a file with the older tables, rows and
 * user_version. It then starts ProfileActivity and reads the data back through applicationDB's
 * DAOs.
 */
package in.nic.bhopal.prosecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import in.nic.bhopal.prosecutor.activity.ProfileActivity;
import in.nic.bhopal.prosecutor.database.model.MinorHead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An app whose local database is at an older version opens it, through BaseActivity's builder and
 * ApplicationDB's migrations, at version 5 with its rows kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /** Makes the app's database as an older version of the app left it. */
    private static void olderDatabase(int version, String... statements) {
        // Writes the file the app opens under the name ProsecutorDB, before any screen exists, so
        // the screen's database builder finds it already there.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ProsecutorDB"), null);
        for (String statement : statements) {
            db.execSQL(statement);
        }
        // Setting user_version tells Room which version is on disk, so Room runs the migrations
        // from this version up to 5.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void versionOneKeepsItsMinorHeads() {
        // Version 1 has the heads table under the name MinorHeads with one row. After migration
        // the DAO still returns that row.
        olderDatabase(1, "CREATE TABLE MinorHeads(HeadId INTEGER PRIMARY KEY NOT NULL, HeadName TEXT)",
                "INSERT INTO MinorHeads VALUES (87, 'Administrative/Official Documentation')");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        List<MinorHead> heads = screen.applicationDB.minorHeadDAO().getAll();
        assertEquals(1, heads.size());
        assertEquals("Administrative/Official Documentation", heads.get(0).getHeadName());
        assertEquals(5, screen.applicationDB.getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void versionThreeKeepsTheProfileAndCourtsTheProfileScreenShows() {
        // Version 3 has the heads table as N_MinorHeads, plus profile and court tables each
        // holding one row.
        olderDatabase(3, "CREATE TABLE N_MinorHeads(HeadId INTEGER PRIMARY KEY NOT NULL, HeadName TEXT)",
                "CREATE TABLE Profile(ID INTEGER PRIMARY KEY NOT NULL, District_Name TEXT, Code TEXT, F_Name TEXT, "
                        + "L_Name TEXT, Father_Name TEXT, Gender TEXT, Email TEXT, Email_Office TEXT, DOB TEXT, DOJ TEXT, "
                        + "Mobile_Number TEXT, Mobile_Number_Office TEXT, Designation TEXT, PremiseType TEXT, Premise TEXT)",
                "CREATE TABLE CourtUnderPO(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CourtType_E TEXT)",
                "INSERT INTO Profile(ID, District_Name, F_Name, L_Name) VALUES (101, 'Bhopal', 'Ravi', 'Sharma')",
                "INSERT INTO CourtUnderPO(CourtType_E) VALUES ('Court of Sessions Judge (B)')");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name on the screen is built from the migrated Profile row's first and last name with
        // a space between them.
        assertEquals("Ravi Sharma", Screens.text(screen, R.id.tvPOName));
        assertEquals("Court of Sessions Judge (B)", screen.applicationDB.courtUnderPODAO().getAll().get(0).getCourtName());
        // The user type was not in the version 3 profile, so the migrated row has null there. The
        // activities table starts empty.
        assertNull(screen.applicationDB.profileDAO().getProfile().getUserType());
        assertEquals(0, screen.applicationDB.activitiesDAO().getAll(1).size());
    }
}
