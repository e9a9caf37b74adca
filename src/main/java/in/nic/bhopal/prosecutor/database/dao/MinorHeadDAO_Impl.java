/*
 * Implements MinorHeadDAO on a RoomDatabase, pairing the fields headName and headID with the
 * columns HeadName and HeadId. The constructor prepares an upsert adapter and a shared delete
 * statement. Each write runs in a transaction that commits only when no exception is thrown, and
 * getAll copies each row into a new MinorHead.
 */
package in.nic.bhopal.prosecutor.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.nic.bhopal.prosecutor.database.model.MinorHead;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MinorHeadDAO_Impl implements MinorHeadDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMinorHead;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public MinorHeadDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMinorHead = new EntityInsertionAdapter<MinorHead>(__db) {
      @Override
      public String createQuery() {
        // Unlike the CourtUnderPO insert, HeadId is bound as it is, so a headID of 0 is stored as
        // 0 rather than NULL.
        return "INSERT OR REPLACE INTO `N_MinorHeads`(`HeadName`,`HeadId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MinorHead value) {
        // A null headName is bound as SQL NULL because bindString does not take null.
        if (value.headName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.headName);
        }
        stmt.bindLong(2, value.headID);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM N_MinorHeads";
        return _query;
      }
    };
  }

  @Override
  public void insert(MinorHead minorHead) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorHead.insert(minorHead);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<MinorHead> minorHeadList) {
    // One transaction wraps the whole list, so a failure on any element rolls back the elements
    // already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMinorHead.insert(minorHeadList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back on both paths.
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
  public List<MinorHead> getAll() {
    final String _sql = "SELECT * FROM N_MinorHeads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks the HeadName or HeadId column.
      final int _cursorIndexOfHeadName = _cursor.getColumnIndexOrThrow("HeadName");
      final int _cursorIndexOfHeadID = _cursor.getColumnIndexOrThrow("HeadId");
      // Presized to the row count; an empty table gives an empty list.
      final List<MinorHead> _result = new ArrayList<MinorHead>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MinorHead _item;
        _item = new MinorHead();
        final String _tmpHeadName;
        _tmpHeadName = _cursor.getString(_cursorIndexOfHeadName);
        _item.headName = _tmpHeadName;
        final int _tmpHeadID;
        _tmpHeadID = _cursor.getInt(_cursorIndexOfHeadID);
        _item.headID = _tmpHeadID;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
