/*
 * Declares the Room database with its four DAO accessors and the schema steps from version 1 up to
 * 5. Each Migration runs raw SQL against the existing file, in version order. After the last step,
 * every table must match what the open helper checks at version 5. That check covers column names,
 * types, NOT NULL flags and primary-key positions, and opening fails on any mismatch.
 */
package in.nic.bhopal.prosecutor.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import in.nic.bhopal.prosecutor.database.dao.ActivitiesDAO;
import in.nic.bhopal.prosecutor.database.dao.CourtUnderPODAO;
import in.nic.bhopal.prosecutor.database.dao.MinorHeadDAO;
import in.nic.bhopal.prosecutor.database.dao.ProfileDAO;

public abstract class ApplicationDB extends RoomDatabase {

    public abstract MinorHeadDAO minorHeadDAO();
    public abstract ProfileDAO profileDAO();
    public abstract CourtUnderPODAO courtUnderPODAO();
    public abstract ActivitiesDAO activitiesDAO();

    /**
     * Moves minor heads into N_MinorHeads with HeadId as a non-null integer key; the copy runs
     * before the drop so rows survive, and a duplicate or null HeadId in the old table makes the
     * INSERT fail and the migration abort.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // copy the minor heads into a new table and drop the old one
            database.execSQL("CREATE TABLE N_MinorHeads("
                    + "HeadId INTEGER PRIMARY KEY NOT NULL, "
                    + "HeadName TEXT"
                    + " )");
            database.execSQL("INSERT INTO N_MinorHeads(HeadId, HeadName) SELECT HeadId, HeadName FROM MinorHeads");
            database.execSQL("DROP TABLE MinorHeads");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Profile starts here without userType; that column only arrives in the step from 4 to
            // 5.
            database.execSQL("CREATE TABLE Profile(ID INTEGER PRIMARY KEY NOT NULL, District_Name TEXT, Code TEXT, F_Name TEXT, L_Name TEXT," +
                    " Father_Name TEXT, Gender TEXT, Email TEXT, Email_Office TEXT, DOB TEXT, DOJ TEXT, Mobile_Number TEXT, Mobile_Number_Office TEXT," +
                    " Designation TEXT, PremiseType TEXT, Premise TEXT" +
                    " )");

            // CourtUnderPO gets an auto-incrementing Id, so inserted rows receive keys without the
            // caller setting them.
            database.execSQL("CREATE TABLE CourtUnderPO"+"(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"+", CourtType_E TEXT )");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The composite key lets one ActivitiesID appear once per CourtTypeID; IF NOT EXISTS
            // keeps this step from failing when the table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Activities` (`" +
                    "ActivitiesID` INTEGER NOT NULL, `Activities` TEXT, `" +
                    "CourtTypeID` INTEGER NOT NULL, PRIMARY KEY(`" +
                    "ActivitiesID`, `CourtTypeID`" +
                    "))");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts ADD without the COLUMN keyword; existing Profile rows get NULL in
            // userType.
            database.execSQL("ALTER TABLE Profile ADD "
                    + "userType TEXT");
        }
    };


}
