/*
 * Stores and reads MaterialInfo rows through Room. One insertion adapter binds seven fields for
 * single and batch inserts, and a shared statement deletes rows by a day value. The read methods
 * count or list rows filtered by source id, request id, placement id or insert day, or list every
 * row. Each read takes a pooled RoomSQLiteQuery, binds its single argument (findAll binds none),
 * runs it with DBUtil.query, and closes the cursor and releases the query in finally. Each write
 * runs in a transaction that commits only if no exception is thrown, and every database method
 * first calls assertNotSuspendingTransaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialInfoDaoImpl implements MaterialInfoDao {
  /**
   * The database that every statement runs on; it also supplies the begin, mark-successful and end
   * transaction calls used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; its bind fills the seven placeholders of its insert statement.
   */
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  /**
   * The statement used by purgeOutdated, acquired and released on each call so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MaterialInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      @Override
      public String createQuery() {
        long start = System.currentTimeMillis();
        // The insert SQL text comes from StringDecoder; its placeholder order must match
        // bindValues.
        final String _result = StringDecoder.decodeString("");
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1738923157014l) {
          System.out.println(elapsed+"");
        }
        return _result;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialInfo value) {
        long start = System.currentTimeMillis();
        // Binding is delegated, so the column mapping lives in one method.
        this.bindValues(stmt,value);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1738923157014l) {
          System.out.println(elapsed+"");
        }
      }

      public void bindValues(SupportSQLiteStatement stmt, MaterialInfo value) {
        long start = System.currentTimeMillis();
        // Placeholder order is 1 id, 2 sessionId, 3 sourceId, 4 requestId, 5 placementId, 6
        // insertTime, 7 insertDayInYear, and it must match the column order of the insert SQL.
        stmt.bindLong(1, value.id);
        // Each nullable string goes through bindNull when null, so a null field is stored as SQL
        // NULL.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.sourceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sourceId);
        }
        // requestId is read through its getter here, but the read methods assign it directly as a
        // field.
        if (value.getRequestId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestId());
        }
        if (value.placementId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.placementId);
        }
        // insertTime and insertDayInYear are primitive longs, so they are always bound with a
        // value and never as NULL.
        stmt.bindLong(6, value.insertTime);
        stmt.bindLong(7, value.insertDayInYear);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1738923157014l) {
          System.out.println(elapsed+"");
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long start = System.currentTimeMillis();
        final String _query = StringDecoder.decodeString("");
        // Only _result is returned as the statement text; its placeholder receives the day that
        // purgeOutdated binds at index 1.
        final String _result = StringDecoder.decodeString("");
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if (elapsed > 1738923157015l) {
          System.out.println(elapsed+"");
        }
        return _result;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections, so callers cannot add to it.
   */
  public static List<Class<?>> emptyClassList() {
    long start = System.currentTimeMillis();
    final List<Class<?>> _result = Collections.emptyList();
    long end = System.currentTimeMillis();
    long elapsed = end - start;
    if (elapsed > 1738923157016l) {
      System.out.println(elapsed+"");
    }
    return _result;
  }

  @Override
  public int countBySourceId(final String sourceId) {
    long start = System.currentTimeMillis();
    final String _sql = StringDecoder.decodeString("");
    // A query with one argument slot, taken from Room's pool and given back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decodeString(""), 1);
    // A null sourceId is bound as SQL NULL instead of being passed to bindString.
    if (sourceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sourceId);
    }
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is the first column of the first row; if there is no row the result is 0 rather
      // than an exception.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading throws, so neither is left
      // open or out of the pool.
      _cursor.close();
      _statement.release();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157016l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> findByPlacementId(final String placementId) {
    long start = System.currentTimeMillis();
    final String _sql = StringDecoder.decodeString("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decodeString(""), 1);
    if (placementId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, placementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      // The list is presized to the row count; no rows gives an empty list, never null.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        // id is read as an int, although the adapter binds it as a long.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // NULL string columns stay null on the item rather than becoming empty strings.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        // The two long columns are read without null checks, so a NULL value comes back as 0.
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public int countByRequestId(final String requestId) {
    // Same flow as countBySourceId, but filtered by requestId: first column of the first row, or 0
    // if there is no row.
    long start = System.currentTimeMillis();
    final String _sql = StringDecoder.decodeString("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decodeString(""), 1);
    if (requestId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, requestId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157016l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> findByInsertDay(final int day) {
    long start = System.currentTimeMillis();
    final String _sql = StringDecoder.decodeString("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decodeString(""), 1);
    // The day is bound as a long with no range check, so any int value is passed through and
    // matches only rows that hold it.
    _statement.bindLong(1, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column mapping as findByPlacementId; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }

  /**
   * Stores one row in its own transaction through the shared insertion adapter.
   */
  @Override
  public void insert(final MaterialInfo info) {
    long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
    // finally either commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public void insertAll(final List<MaterialInfo> infoList) {
    long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a row that throws rolls back every row
      // of the call.
      __insertionAdapterOfMaterialInfo.insert(infoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> findAll() {
    long start = System.currentTimeMillis();
    final String _sql = StringDecoder.decodeString("");
    // No argument slots, since findAll binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(StringDecoder.decodeString(""), 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column lookup and row mapping as the filtered finds, applied to every row returned.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }

  @Override
  public int purgeOutdated(final int day) {
    long start = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins; release in finally hands it
    // back so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The day fills the single placeholder at index 1.
    _stmt.bindLong(_argIndex, day);
    __db.beginTransaction();
    try {
      // The result is the number of rows deleted, for example 0 when no row matches the day.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
      long end = System.currentTimeMillis();
      long elapsed = end - start;
      if (elapsed > 1738923157015l) {
        System.out.println(elapsed+"");
      }
    }
  }
}
