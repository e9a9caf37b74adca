/*
 * Implements ProfileDAO on a RoomDatabase, mapping the 17 columns of the Profile table to the
 * Profile getters and setters. The constructor prepares an INSERT OR REPLACE adapter, whose bind
 * method writes fields by position, and a shared DELETE statement. The inserts and the delete run
 * inside transactions that commit only when no exception escapes. getAll and getProfile run the
 * same unfiltered SELECT and copy columns through the setters: getAll builds a list of every row,
 * while getProfile keeps only the first row or returns null.
 */
package in.nic.bhopal.prosecutor.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.nic.bhopal.prosecutor.database.model.Profile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDAO_Impl implements ProfileDAO {
  // The database that every statement and transaction in this class runs against.
  private final RoomDatabase __db;

  // Upsert adapter for Profile rows, created once in the constructor and shared by both insert
  // methods.
  private final EntityInsertionAdapter __insertionAdapterOfProfile;

  // Reusable DELETE FROM Profile statement; delete borrows it with acquire and must give it back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // The adapter and the delete statement are both built here against the given database, before
  // any DAO method can run.
  public ProfileDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Holds 17 placeholders, one per listed column; their count and order must match the
        // positions used in bind below.
        return "INSERT OR REPLACE INTO `Profile`(`ID`,`District_Name`,`Code`,`F_Name`,`L_Name`,`Father_Name`,`Gender`,`Email`,`Email_Office`,`DOB`,`DOJ`,`Mobile_Number`,`Mobile_Number_Office`,`Designation`,`PremiseType`,`Premise`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // ID is bound with bindLong, so it is never NULL; every other column is a String and goes
        // through a null check first.
        stmt.bindLong(1, value.getID());
        // Each String field is bound as SQL NULL when it is absent, because bindString does not
        // accept null. For example, a profile with no Email binds NULL at position 8 while
        // Email_Office still takes position 9.
        if (value.getDistrict_Name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistrict_Name());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        // First and last name are separate columns, at positions 4 and 5, and each can be NULL on
        // its own.
        if (value.getF_Name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getF_Name());
        }
        if (value.getL_Name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getL_Name());
        }
        if (value.getFather_Name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFather_Name());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getEmail_Office() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail_Office());
        }
        // DOB and DOJ are stored as plain strings, exactly as the getters return them; no date
        // parsing or format check happens here.
        if (value.getDOB() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDOB());
        }
        if (value.getDOJ() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDOJ());
        }
        // Positions 12 and 13 hold the personal and office mobile numbers; both are strings, so
        // swapping them would raise no error.
        if (value.getMobile_Number() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile_Number());
        }
        if (value.getMobile_Number_Office() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMobile_Number_Office());
        }
        if (value.getDesignation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDesignation());
        }
        if (value.getPremiseType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPremiseType());
        }
        if (value.getPremise() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPremise());
        }
        // userType is the last column, at position 17. A new table column needs its name and a
        // placeholder in createQuery and a matching bind here.
        if (value.getUserType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserType());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Profile";
        return _query;
      }
    };
  }

  @Override
  public void insert(Profile profile) {
    // Even a single insert is framed by a transaction; without setTransactionSuccessful,
    // endTransaction would roll the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Profile> profile) {
    // The whole list is written in one transaction: an exception on any profile rolls back the
    // ones before it, and an empty list writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // Acquired outside the try, so release in finally runs only for a statement that was actually
    // handed out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so this removes every profile.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Returns every stored profile; unlike getProfile, it never returns null.
  @Override
  public List<Profile> getAll() {
    final String _sql = "SELECT * FROM Profile";
    // Takes zero bind arguments because the query has no parameters; the query object is released
    // in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All 17 column indexes are resolved by name once, before iterating; a column missing from
      // the result makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfDistrictName = _cursor.getColumnIndexOrThrow("District_Name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("Code");
      final int _cursorIndexOfFName = _cursor.getColumnIndexOrThrow("F_Name");
      final int _cursorIndexOfLName = _cursor.getColumnIndexOrThrow("L_Name");
      final int _cursorIndexOfFatherName = _cursor.getColumnIndexOrThrow("Father_Name");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("Gender");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
      final int _cursorIndexOfEmailOffice = _cursor.getColumnIndexOrThrow("Email_Office");
      final int _cursorIndexOfDOB = _cursor.getColumnIndexOrThrow("DOB");
      final int _cursorIndexOfDOJ = _cursor.getColumnIndexOrThrow("DOJ");
      final int _cursorIndexOfMobileNumber = _cursor.getColumnIndexOrThrow("Mobile_Number");
      final int _cursorIndexOfMobileNumberOffice = _cursor.getColumnIndexOrThrow("Mobile_Number_Office");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("Designation");
      final int _cursorIndexOfPremiseType = _cursor.getColumnIndexOrThrow("PremiseType");
      final int _cursorIndexOfPremise = _cursor.getColumnIndexOrThrow("Premise");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      // Presized to the cursor's row count; with no rows, the loop never runs and an empty list is
      // returned.
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      // Each row becomes a fresh Profile filled through its setters, so the list holds one object
      // per row, in cursor order.
      while(_cursor.moveToNext()) {
        final Profile _item;
        _item = new Profile();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setID(_tmpID);
        final String _tmpDistrict_Name;
        _tmpDistrict_Name = _cursor.getString(_cursorIndexOfDistrictName);
        _item.setDistrict_Name(_tmpDistrict_Name);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpF_Name;
        _tmpF_Name = _cursor.getString(_cursorIndexOfFName);
        _item.setF_Name(_tmpF_Name);
        final String _tmpL_Name;
        _tmpL_Name = _cursor.getString(_cursorIndexOfLName);
        _item.setL_Name(_tmpL_Name);
        final String _tmpFather_Name;
        _tmpFather_Name = _cursor.getString(_cursorIndexOfFatherName);
        _item.setFather_Name(_tmpFather_Name);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpEmail_Office;
        _tmpEmail_Office = _cursor.getString(_cursorIndexOfEmailOffice);
        _item.setEmail_Office(_tmpEmail_Office);
        final String _tmpDOB;
        _tmpDOB = _cursor.getString(_cursorIndexOfDOB);
        _item.setDOB(_tmpDOB);
        final String _tmpDOJ;
        _tmpDOJ = _cursor.getString(_cursorIndexOfDOJ);
        _item.setDOJ(_tmpDOJ);
        final String _tmpMobile_Number;
        _tmpMobile_Number = _cursor.getString(_cursorIndexOfMobileNumber);
        _item.setMobile_Number(_tmpMobile_Number);
        final String _tmpMobile_Number_Office;
        _tmpMobile_Number_Office = _cursor.getString(_cursorIndexOfMobileNumberOffice);
        _item.setMobile_Number_Office(_tmpMobile_Number_Office);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _item.setDesignation(_tmpDesignation);
        final String _tmpPremiseType;
        _tmpPremiseType = _cursor.getString(_cursorIndexOfPremiseType);
        _item.setPremiseType(_tmpPremiseType);
        final String _tmpPremise;
        _tmpPremise = _cursor.getString(_cursorIndexOfPremise);
        _item.setPremise(_tmpPremise);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them even when a column lookup
      // or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads at most one profile, reusing the query and column mapping of getAll.
  @Override
  public Profile getProfile() {
    // Uses the same unfiltered query as getAll; with no ORDER BY, the row that comes first when
    // several exist depends on the order SQLite returns them.
    final String _sql = "SELECT * FROM Profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfDistrictName = _cursor.getColumnIndexOrThrow("District_Name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("Code");
      final int _cursorIndexOfFName = _cursor.getColumnIndexOrThrow("F_Name");
      final int _cursorIndexOfLName = _cursor.getColumnIndexOrThrow("L_Name");
      final int _cursorIndexOfFatherName = _cursor.getColumnIndexOrThrow("Father_Name");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("Gender");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
      final int _cursorIndexOfEmailOffice = _cursor.getColumnIndexOrThrow("Email_Office");
      final int _cursorIndexOfDOB = _cursor.getColumnIndexOrThrow("DOB");
      final int _cursorIndexOfDOJ = _cursor.getColumnIndexOrThrow("DOJ");
      final int _cursorIndexOfMobileNumber = _cursor.getColumnIndexOrThrow("Mobile_Number");
      final int _cursorIndexOfMobileNumberOffice = _cursor.getColumnIndexOrThrow("Mobile_Number_Office");
      final int _cursorIndexOfDesignation = _cursor.getColumnIndexOrThrow("Designation");
      final int _cursorIndexOfPremiseType = _cursor.getColumnIndexOrThrow("PremiseType");
      final int _cursorIndexOfPremise = _cursor.getColumnIndexOrThrow("Premise");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final Profile _result;
      // Only the first row is read: with three stored profiles, rows two and three are ignored. An
      // empty table makes moveToFirst return false.
      if(_cursor.moveToFirst()) {
        // Filled column by column, the same way as the loop body in getAll.
        _result = new Profile();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _result.setID(_tmpID);
        final String _tmpDistrict_Name;
        _tmpDistrict_Name = _cursor.getString(_cursorIndexOfDistrictName);
        _result.setDistrict_Name(_tmpDistrict_Name);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpF_Name;
        _tmpF_Name = _cursor.getString(_cursorIndexOfFName);
        _result.setF_Name(_tmpF_Name);
        final String _tmpL_Name;
        _tmpL_Name = _cursor.getString(_cursorIndexOfLName);
        _result.setL_Name(_tmpL_Name);
        final String _tmpFather_Name;
        _tmpFather_Name = _cursor.getString(_cursorIndexOfFatherName);
        _result.setFather_Name(_tmpFather_Name);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpEmail_Office;
        _tmpEmail_Office = _cursor.getString(_cursorIndexOfEmailOffice);
        _result.setEmail_Office(_tmpEmail_Office);
        final String _tmpDOB;
        _tmpDOB = _cursor.getString(_cursorIndexOfDOB);
        _result.setDOB(_tmpDOB);
        final String _tmpDOJ;
        _tmpDOJ = _cursor.getString(_cursorIndexOfDOJ);
        _result.setDOJ(_tmpDOJ);
        final String _tmpMobile_Number;
        _tmpMobile_Number = _cursor.getString(_cursorIndexOfMobileNumber);
        _result.setMobile_Number(_tmpMobile_Number);
        final String _tmpMobile_Number_Office;
        _tmpMobile_Number_Office = _cursor.getString(_cursorIndexOfMobileNumberOffice);
        _result.setMobile_Number_Office(_tmpMobile_Number_Office);
        final String _tmpDesignation;
        _tmpDesignation = _cursor.getString(_cursorIndexOfDesignation);
        _result.setDesignation(_tmpDesignation);
        final String _tmpPremiseType;
        _tmpPremiseType = _cursor.getString(_cursorIndexOfPremiseType);
        _result.setPremiseType(_tmpPremiseType);
        final String _tmpPremise;
        _tmpPremise = _cursor.getString(_cursorIndexOfPremise);
        _result.setPremise(_tmpPremise);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
      } else {
        // When the table is empty, null is returned, so callers must check the result before using
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are freed on both the found path and the null path.
      _cursor.close();
      _statement.release();
    }
  }
}
