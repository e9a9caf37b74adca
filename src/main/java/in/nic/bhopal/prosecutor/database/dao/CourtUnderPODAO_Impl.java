/*
 * Implements CourtUnderPODAO on a RoomDatabase. The constructor prepares an INSERT OR REPLACE
 * adapter and a shared DELETE statement. The inserts and the delete each run in their own
 * transaction, and getAll reads every row into a new CourtUnderPO object.
 */
package in.nic.bhopal.prosecutor.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.nic.bhopal.prosecutor.database.model.CourtUnderPO;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourtUnderPODAO_Impl implements CourtUnderPODAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCourtUnderPO;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CourtUnderPODAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourtUnderPO = new EntityInsertionAdapter<CourtUnderPO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so id 0 inserts NULL into Id while id 12
        // inserts 12.
        return "INSERT OR REPLACE INTO `CourtUnderPO`(`CourtType_E`,`Id`) VALUES (?,nullif(?, 0))";
      }

      // courtName goes to the CourtType_E column at position 1 and id goes to position 2, matching
      // the column list above.
      @Override
      public void bind(SupportSQLiteStatement stmt, CourtUnderPO value) {
        if (value.courtName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.courtName);
        }
        stmt.bindLong(2, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CourtUnderPO";
        return _query;
      }
    };
  }

  @Override
  public void insert(CourtUnderPO courtUnderPO) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourtUnderPO.insert(courtUnderPO);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<CourtUnderPO> courtUnderPOList) {
    // All list items share one transaction: either every row is written or, on an exception, none
    // of them is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourtUnderPO.insert(courtUnderPOList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<CourtUnderPO> getAll() {
    final String _sql = "SELECT * FROM CourtUnderPO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The field courtName is read from the CourtType_E column, the same column that insert
      // writes it to.
      final int _cursorIndexOfCourtName = _cursor.getColumnIndexOrThrow("CourtType_E");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      // Presized to the row count; an empty table yields an empty list.
      final List<CourtUnderPO> _result = new ArrayList<CourtUnderPO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourtUnderPO _item;
        _item = new CourtUnderPO();
        final String _tmpCourtName;
        _tmpCourtName = _cursor.getString(_cursorIndexOfCourtName);
        _item.courtName = _tmpCourtName;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
