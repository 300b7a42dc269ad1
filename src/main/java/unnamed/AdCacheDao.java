/*
 * Room data-access implementation that stores and reads WidgetRecord rows with three columns (id,
 * widget id, fetch time) through one RoomDatabase. The constructor prepares three entity adapters
 * and one shared statement. Each write method runs its adapter or statement between
 * beginTransaction and endTransaction, so an exception before setTransactionSuccessful rolls the
 * write back. The blocking read methods acquire a RoomSQLiteQuery, bind arguments, map each cursor
 * row to a WidgetRecord in the order id, widget id, fetch time, and close the cursor and release
 * the query in finally. observeById instead hands its query to the invalidation tracker so it
 * reruns as the table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AdCacheDao extends WidgetDao {
  /**
   * Shared by all adapters and statements below; every method uses it to open transactions and run
   * queries.
   */
  private final RoomDatabase database;

  /**
   * Binds component1, component2 and component3 to placeholders 1 to 3, so the insert query's
   * column order must match this order.
   */
  private final EntityInsertionAdapter<WidgetRecord> insertAdapter;

  /**
   * Binds only component1, so a delete matches rows by that single value and ignores the other two
   * components.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetRecord> deleteAdapter;

  /**
   * Binds the three components as arguments 1 to 3, then component1 again as argument 4; the
   * query's placeholder order must match these four bindings.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetRecord> updateAdapter;

  /**
   * One compiled statement reused across calls through acquire and release; updateValue binds the
   * fetch time as argument 1 and the id as argument 2.
   */
  private final SharedSQLiteStatement updateStatement;

  /**
   * The adapters are only built here; Room asks each one for its query text when it first prepares
   * the statement.
   */
  public AdCacheDao(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<WidgetRecord>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decodeString("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetRecord value) {
        statement.bindLong(1, value.component1());
        statement.bindLong(2, value.component2());
        statement.bindLong(3, value.component3());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WidgetRecord>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decodeString("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetRecord value) {
        statement.bindLong(1, value.component1());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetRecord>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decodeString("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetRecord value) {
        statement.bindLong(1, value.component1());
        statement.bindLong(2, value.component2());
        statement.bindLong(3, value.component3());
        statement.bindLong(4, value.component1());
      }
    };
    this.updateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decodeString("");
        final String _query = StringDecoder.decodeString("");
        return _query;
      }
    };
  }

  @Override
  public long insert(final WidgetRecord widgetRecord) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction;
    // it throws instead of running the insert.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row, and that value is passed back
      // to the caller unchanged.
      long _result = insertAdapter.insertAndReturnId(widgetRecord);
      // Without this mark, endTransaction in finally rolls the insert back, which is what happens
      // when insertAndReturnId throws.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateInTransaction(final int id, final String value) {
    // There is no suspending-transaction check here. The superclass implementation runs inside
    // this transaction, so all of its writes are committed together or rolled back together.
    database.beginTransaction();
    try {
      super.updateInTransaction(id, value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final WidgetRecord widgetRecord) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The number of deleted rows that handle reports is discarded, so deleting a record that
      // does not exist completes silently.
      deleteAdapter.handle(widgetRecord);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(final WidgetRecord... widgetRecord) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per record and adds up the changed rows. For example,
      // three records of which two exist return 2, and an empty varargs call returns 0.
      _total += updateAdapter.handleMultiple(widgetRecord);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateValue(final int id, final long fetchTime) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    // Arguments are bound before the transaction opens. updateValue(7, 1000) binds 1000 as
    // argument 1 and 7 as argument 2.
    _stmt.bindLong(1, fetchTime);
    _stmt.bindLong(2, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement goes back for
      // reuse even when executeUpdateDelete throws.
      updateStatement.release(_stmt);
    }
  }

  @Override
  public List<WidgetRecord> getAll() {
    StringDecoder.decodeString("");
    final String _sql = StringDecoder.decodeString("");
    // The second argument is 0 because this query binds no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, so a schema mismatch
      // fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<WidgetRecord> _result = new ArrayList<WidgetRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetRecord _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpFetchTime;
        _tmpFetchTime = _cursor.getLong(_cursorIndexOfFetchTime);
        _item = new WidgetRecord(_tmpId, _tmpWidgetId, _tmpFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetRecord> findByIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decodeString(""));
    _stringBuilder.append(StringDecoder.decodeString(""));
    _stringBuilder.append(StringDecoder.decodeString(""));
    final int _inputSize = ids.size();
    // Adds one placeholder per id, separated by commas. Three ids give "?,?,?" and an argument
    // count of 3; an empty list adds no placeholders and binds nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decodeString(""));
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite arguments are 1-based, so the first id goes to index 1 and the index advances once
    // per list element, in list order.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element in the list is bound as SQL NULL instead of being unboxed, which would
      // throw.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final List<WidgetRecord> _result = new ArrayList<WidgetRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetRecord _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpFetchTime;
        _tmpFetchTime = _cursor.getLong(_cursorIndexOfFetchTime);
        _item_1 = new WidgetRecord(_tmpId, _tmpWidgetId, _tmpFetchTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<WidgetRecord> observeById(final int id) {
    StringDecoder.decodeString("");
    final String _sql = StringDecoder.decodeString("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The invalidation tracker reruns the callable whenever the named table changes while the
    // LiveData is observed; false means the query runs outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decodeString("")}, false, new Callable<WidgetRecord>() {
      @Override
      public WidgetRecord call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because the LiveData runs this callable
        // on Room's background executor rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
          final int _cursorIndexOfFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
          final WidgetRecord _result;
          // Only the first row is read; when there is none, the LiveData emits null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpWidgetId;
            _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
            final long _tmpFetchTime;
            _tmpFetchTime = _cursor.getLong(_cursorIndexOfFetchTime);
            _result = new WidgetRecord(_tmpId, _tmpWidgetId, _tmpFetchTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Each rerun reuses the same bound statement, so it is released only when the callable
      // itself is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public WidgetRecord findById(final int id) {
    StringDecoder.decodeString("");
    final String _sql = StringDecoder.decodeString("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final WidgetRecord _result;
      // Only the first matching row is mapped; when no row matches, findById returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpFetchTime;
        _tmpFetchTime = _cursor.getLong(_cursorIndexOfFetchTime);
        _result = new WidgetRecord(_tmpId, _tmpWidgetId, _tmpFetchTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
