/*
 * Implements the database declared by ApplicationDB at schema version 5. createOpenHelper wires a
 * RoomOpenHelper delegate that builds every table on a fresh file and drops them when the schema
 * is rebuilt. After a migration, the same delegate reads each table back and compares it with the
 * expected layout. The four table names recur in createAllTables, dropAllTables,
 * validateMigration, the invalidation tracker and clearAllTables, so a new table must be added at
 * each of these places. Each DAO accessor builds one implementation per database instance on first
 * use, guarded by double-checked locking on a volatile field.
 */
package in.nic.bhopal.prosecutor.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import in.nic.bhopal.prosecutor.database.dao.ActivitiesDAO;
import in.nic.bhopal.prosecutor.database.dao.ActivitiesDAO_Impl;
import in.nic.bhopal.prosecutor.database.dao.CourtUnderPODAO;
import in.nic.bhopal.prosecutor.database.dao.CourtUnderPODAO_Impl;
import in.nic.bhopal.prosecutor.database.dao.MinorHeadDAO;
import in.nic.bhopal.prosecutor.database.dao.MinorHeadDAO_Impl;
import in.nic.bhopal.prosecutor.database.dao.ProfileDAO;
import in.nic.bhopal.prosecutor.database.dao.ProfileDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class ApplicationDB_Impl extends ApplicationDB {
  /**
   * Stays null until minorHeadDAO is first called; volatile so that a thread reading it without
   * the lock sees a fully built object.
   */
  private volatile MinorHeadDAO _minorHeadDAO;

  private volatile ProfileDAO _profileDAO;

  private volatile CourtUnderPODAO _courtUnderPODAO;

  private volatile ActivitiesDAO _activitiesDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 5 here must equal the version that the migration chain in ApplicationDB ends at.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // HeadName comes first here but second in MIGRATION_1_2; this is harmless because
        // validateMigration compares columns by name through a map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `N_MinorHeads` (`HeadName` TEXT, `HeadId` INTEGER NOT NULL, PRIMARY KEY(`HeadId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`ID` INTEGER NOT NULL, `District_Name` TEXT, `Code` TEXT, `F_Name` TEXT, `L_Name` TEXT, `Father_Name` TEXT, `Gender` TEXT, `Email` TEXT, `Email_Office` TEXT, `DOB` TEXT, `DOJ` TEXT, `Mobile_Number` TEXT, `Mobile_Number_Office` TEXT, `Designation` TEXT, `PremiseType` TEXT, `Premise` TEXT, `userType` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CourtUnderPO` (`CourtType_E` TEXT, `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Activities` (`ActivitiesID` INTEGER NOT NULL, `Activities` TEXT, `CourtTypeID` INTEGER NOT NULL, PRIMARY KEY(`ActivitiesID`, `CourtTypeID`))");
        // room_master_table holds a single row with id 42, and INSERT OR REPLACE overwrites that
        // row when tables are rebuilt. The stored hash equals the first hash string passed to
        // RoomOpenHelper below, which is compared on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6d95d039e0db7b7412abd1bd714fe1cb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; createAllTables replaces its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `N_MinorHeads`");
        _db.execSQL("DROP TABLE IF EXISTS `Profile`");
        _db.execSQL("DROP TABLE IF EXISTS `CourtUnderPO`");
        _db.execSQL("DROP TABLE IF EXISTS `Activities`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds any RoomDatabase callbacks registered when the database was built and
        // may be null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, so both the tracker and the
        // user callbacks see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and its position in the primary key,
        // where 0 means not part of the key; the map size hint equals the column count.
        final HashMap<String, TableInfo.Column> _columnsN_MinorHeads = new HashMap<String, TableInfo.Column>(2);
        _columnsN_MinorHeads.put("HeadName", new TableInfo.Column("HeadName", "TEXT", false, 0));
        _columnsN_MinorHeads.put("HeadId", new TableInfo.Column("HeadId", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysN_MinorHeads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesN_MinorHeads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoN_MinorHeads = new TableInfo("N_MinorHeads", _columnsN_MinorHeads, _foreignKeysN_MinorHeads, _indicesN_MinorHeads);
        final TableInfo _existingN_MinorHeads = TableInfo.read(_db, "N_MinorHeads");
        // Any difference throws IllegalStateException listing both layouts, so the database
        // refuses to open on a schema the DAOs do not expect.
        if (! _infoN_MinorHeads.equals(_existingN_MinorHeads)) {
          throw new IllegalStateException("Migration didn't properly handle N_MinorHeads(in.nic.bhopal.prosecutor.database.model.MinorHead).\n"
                  + " Expected:\n" + _infoN_MinorHeads + "\n"
                  + " Found:\n" + _existingN_MinorHeads);
        }
        // Seventeen columns, including userType from MIGRATION_4_5; a Profile table without it
        // fails this check.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(17);
        _columnsProfile.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsProfile.put("District_Name", new TableInfo.Column("District_Name", "TEXT", false, 0));
        _columnsProfile.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsProfile.put("F_Name", new TableInfo.Column("F_Name", "TEXT", false, 0));
        _columnsProfile.put("L_Name", new TableInfo.Column("L_Name", "TEXT", false, 0));
        _columnsProfile.put("Father_Name", new TableInfo.Column("Father_Name", "TEXT", false, 0));
        _columnsProfile.put("Gender", new TableInfo.Column("Gender", "TEXT", false, 0));
        _columnsProfile.put("Email", new TableInfo.Column("Email", "TEXT", false, 0));
        _columnsProfile.put("Email_Office", new TableInfo.Column("Email_Office", "TEXT", false, 0));
        _columnsProfile.put("DOB", new TableInfo.Column("DOB", "TEXT", false, 0));
        _columnsProfile.put("DOJ", new TableInfo.Column("DOJ", "TEXT", false, 0));
        _columnsProfile.put("Mobile_Number", new TableInfo.Column("Mobile_Number", "TEXT", false, 0));
        _columnsProfile.put("Mobile_Number_Office", new TableInfo.Column("Mobile_Number_Office", "TEXT", false, 0));
        _columnsProfile.put("Designation", new TableInfo.Column("Designation", "TEXT", false, 0));
        _columnsProfile.put("PremiseType", new TableInfo.Column("PremiseType", "TEXT", false, 0));
        _columnsProfile.put("Premise", new TableInfo.Column("Premise", "TEXT", false, 0));
        _columnsProfile.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "Profile");
        if (! _infoProfile.equals(_existingProfile)) {
          throw new IllegalStateException("Migration didn't properly handle Profile(in.nic.bhopal.prosecutor.database.model.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsCourtUnderPO = new HashMap<String, TableInfo.Column>(2);
        _columnsCourtUnderPO.put("CourtType_E", new TableInfo.Column("CourtType_E", "TEXT", false, 0));
        // Id is expected as a not-null key column at position 1, matching the table that
        // MIGRATION_2_3 creates.
        _columnsCourtUnderPO.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourtUnderPO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourtUnderPO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourtUnderPO = new TableInfo("CourtUnderPO", _columnsCourtUnderPO, _foreignKeysCourtUnderPO, _indicesCourtUnderPO);
        final TableInfo _existingCourtUnderPO = TableInfo.read(_db, "CourtUnderPO");
        if (! _infoCourtUnderPO.equals(_existingCourtUnderPO)) {
          throw new IllegalStateException("Migration didn't properly handle CourtUnderPO(in.nic.bhopal.prosecutor.database.model.CourtUnderPO).\n"
                  + " Expected:\n" + _infoCourtUnderPO + "\n"
                  + " Found:\n" + _existingCourtUnderPO);
        }
        final HashMap<String, TableInfo.Column> _columnsActivities = new HashMap<String, TableInfo.Column>(3);
        // Key positions 1 and 2 mirror PRIMARY KEY(ActivitiesID, CourtTypeID); the key order in
        // the migration SQL must match this.
        _columnsActivities.put("ActivitiesID", new TableInfo.Column("ActivitiesID", "INTEGER", true, 1));
        _columnsActivities.put("Activities", new TableInfo.Column("Activities", "TEXT", false, 0));
        _columnsActivities.put("CourtTypeID", new TableInfo.Column("CourtTypeID", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivities = new TableInfo("Activities", _columnsActivities, _foreignKeysActivities, _indicesActivities);
        final TableInfo _existingActivities = TableInfo.read(_db, "Activities");
        if (! _infoActivities.equals(_existingActivities)) {
          throw new IllegalStateException("Migration didn't properly handle Activities(in.nic.bhopal.prosecutor.database.model.Activities).\n"
                  + " Expected:\n" + _infoActivities + "\n"
                  + " Found:\n" + _existingActivities);
        }
      }
    }, "6d95d039e0db7b7412abd1bd714fe1cb", "ff434f588884d7911b6e4a20a8c7a7e9");
    // The file name comes from configuration.name, and every create, upgrade and open goes through
    // the callback above; the factory taken from the configuration builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers; a table left out of this list would not trigger
    // refreshes.
    return new InvalidationTracker(this, "N_MinorHeads", "Profile", "CourtUnderPO", "Activities");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so either every table ends empty or, on failure,
      // none is changed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `N_MinorHeads`");
      _db.execSQL("DELETE FROM `Profile`");
      _db.execSQL("DELETE FROM `CourtUnderPO`");
      _db.execSQL("DELETE FROM `Activities`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint and the VACUUM attempt follow even a failed
      // delete; the checkpoint moves write-ahead log content into the main file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MinorHeadDAO minorHeadDAO() {
    // Fast path with no locking once the DAO exists.
    if (_minorHeadDAO != null) {
      return _minorHeadDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // first check and taking the lock.
        if(_minorHeadDAO == null) {
          _minorHeadDAO = new MinorHeadDAO_Impl(this);
        }
        return _minorHeadDAO;
      }
    }
  }

  @Override
  public ProfileDAO profileDAO() {
    // Same lazy, locked, build-once pattern as minorHeadDAO.
    if (_profileDAO != null) {
      return _profileDAO;
    } else {
      synchronized(this) {
        if(_profileDAO == null) {
          _profileDAO = new ProfileDAO_Impl(this);
        }
        return _profileDAO;
      }
    }
  }

  @Override
  public CourtUnderPODAO courtUnderPODAO() {
    // Same lazy, locked, build-once pattern as minorHeadDAO.
    if (_courtUnderPODAO != null) {
      return _courtUnderPODAO;
    } else {
      synchronized(this) {
        if(_courtUnderPODAO == null) {
          _courtUnderPODAO = new CourtUnderPODAO_Impl(this);
        }
        return _courtUnderPODAO;
      }
    }
  }

  @Override
  public ActivitiesDAO activitiesDAO() {
    // Same lazy, locked, build-once pattern as minorHeadDAO.
    if (_activitiesDAO != null) {
      return _activitiesDAO;
    } else {
      synchronized(this) {
        if(_activitiesDAO == null) {
          _activitiesDAO = new ActivitiesDAO_Impl(this);
        }
        return _activitiesDAO;
      }
    }
  }
}
