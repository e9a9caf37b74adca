/*
 * Implements ActivitiesDAO on a RoomDatabase by binding Activities fields to SQL statements. The
 * constructor builds one insertion adapter and one reusable delete statement against the same
 * database. Each write runs inside its own transaction, and getAll maps cursor rows back into new
 * Activities objects.
 */
package in.nic.bhopal.prosecutor.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.nic.bhopal.prosecutor.database.model.Activities;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivitiesDAO_Impl implements ActivitiesDAO {
  private final RoomDatabase __db;

  // Binds an Activities object to the INSERT OR REPLACE statement. Positions 1 to 3 follow the
  // column list in createQuery, so reordering one without the other would store values in the
  // wrong columns.
  private final EntityInsertionAdapter __insertionAdapterOfActivities;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ActivitiesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivities = new EntityInsertionAdapter<Activities>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Activities`(`ActivitiesID`,`Activities`,`CourtTypeID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Activities value) {
        stmt.bindLong(1, value.getActivitiesID());
        // bindString does not accept null, so a missing name is bound as SQL NULL.
        if (value.getActivities() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivities());
        }
        stmt.bindLong(3, value.getCourtTypeID());
      }
    };
    // One compiled delete statement is kept and reused; delete borrows it with acquire and hands
    // it back with release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Activities where CourtTypeID=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Activities activities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivities.insert(activities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Activities> activities) {
    // The whole list goes into one transaction, so a failure partway through leaves none of its
    // rows stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivities.insert(activities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int courtTypeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, courtTypeId);
      // setTransactionSuccessful is reached only when the delete did not throw; otherwise
      // endTransaction rolls the transaction back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement returns for reuse even after an exception.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Activities> getAll(int courtTypeId) {
    final String _sql = "SELECT * FROM Activities where CourtTypeID=?";
    // Pooled query object sized for its single courtTypeId argument; it is released in finally
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courtTypeId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; if a column is missing,
      // getColumnIndexOrThrow throws IllegalArgumentException.
      final int _cursorIndexOfActivitiesID = _cursor.getColumnIndexOrThrow("ActivitiesID");
      final int _cursorIndexOfActivities = _cursor.getColumnIndexOrThrow("Activities");
      final int _cursorIndexOfCourtTypeID = _cursor.getColumnIndexOrThrow("CourtTypeID");
      // When no rows match, the result is an empty list, never null.
      final List<Activities> _result = new ArrayList<Activities>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Activities _item;
        _item = new Activities();
        final int _tmpActivitiesID;
        _tmpActivitiesID = _cursor.getInt(_cursorIndexOfActivitiesID);
        _item.setActivitiesID(_tmpActivitiesID);
        final String _tmpActivities;
        _tmpActivities = _cursor.getString(_cursorIndexOfActivities);
        _item.setActivities(_tmpActivities);
        final int _tmpCourtTypeID;
        _tmpCourtTypeID = _cursor.getInt(_cursorIndexOfCourtTypeID);
        _item.setCourtTypeID(_tmpCourtTypeID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
