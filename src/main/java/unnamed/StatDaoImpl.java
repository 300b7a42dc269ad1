/*
 * Stores and reads Stat rows through Room. One insertion adapter binds the seven Stat fields to
 * numbered statement parameters, and two shared statements are compiled once and reused for the
 * parameterless deletes. The two list-based deletes build a placeholder list sized to their
 * argument. Every write runs inside a transaction that commits only after
 * setTransactionSuccessful, so a statement that throws leaves the table unchanged. Reads acquire a
 * pooled RoomSQLiteQuery and release it together with the cursor in a finally block, and all query
 * and column text comes from StringDecoder.decodeString.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatDaoImpl implements StatDao {
  // The database that every statement here is compiled against and whose transactions each write
  // method opens and ends.
  private final RoomDatabase __db;

  // Compiles its statement from createQuery and reuses it; both insert and insertAll bind each
  // entity through bind below.
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  // Holds one compiled statement that acquire hands out and release takes back; if it is already
  // in use, acquire compiles a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearOld;

  public StatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
        // The insert text comes from StringDecoder, and its parameter order must match the indices
        // 1 to 7 that bindStat fills.
        final long st=System.currentTimeMillis();
        final String _mhue = StringDecoder.decodeString("");
        final long end=System.currentTimeMillis()-st;
        if(end>1738923167896L){
          System.out.println(end + "");
        }
        return _mhue;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stat value) {
        final long st=System.currentTimeMillis();
        // Delegates the binding of each entity to bindStat, so insert and insertAll bind the same
        // way.
        bindStat(stmt, value);
        final long end=System.currentTimeMillis()-st;
        if(end>1738923167896L){
          System.out.println(end + "");
        }
      }

      // Binds in a fixed order: id, sessionId, eventName, content, statCacheTime, uploadEnable,
      // uploadSuccess. A null string field binds SQL NULL at its index rather than a string.
      public void bindStat(SupportSQLiteStatement statement, Stat entity) {
        final long _mhvinu=System.currentTimeMillis();
        statement.bindLong(1, entity.id);
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.eventName);
        }
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        statement.bindLong(5, entity.statCacheTime);
        // Booleans are stored as integers, true as 1 and false as 0; getAll reverses this by
        // treating any nonzero value as true.
        final int _tmp = entity.uploadEnable ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.uploadSuccess ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final long _mhend=System.currentTimeMillis()-_mhvinu;
        if(_mhend>1738923167896L){
          System.out.println(_mhend + "");
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long st=System.currentTimeMillis();
        StringDecoder.decodeString("");
        final String _mhue = StringDecoder.decodeString("");
        final long end=System.currentTimeMillis()-st;
        if(end>1738923167897L){
          System.out.println(end + "");
        }
        return _mhue;
      }
    };
    this.__preparedStmtOfClearOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long st=System.currentTimeMillis();
        StringDecoder.decodeString("");
        final String _mhue = StringDecoder.decodeString("");
        final long end=System.currentTimeMillis()-st;
        if(end>1738923167897L){
          System.out.println(end + "");
        }
        return _mhue;
      }
    };
  }

  public static List<Class<?>> getTypes() {
    final long st=System.currentTimeMillis();
    // Returns the shared empty list from Collections, so callers must not add to it.
    final List _mhue = Collections.emptyList();
    final long end=System.currentTimeMillis()-st;
    if(end>1738923167898L){
      System.out.println(end + "");
    }
    return _mhue;
  }

  @Override
  public void insert(Stat stat) {
    final long st=System.currentTimeMillis();
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; if the insert threw, this rolls the
      // transaction back instead.
      __db.endTransaction();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public void insertAll(List<Stat> stats) {
    final long st=System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in through one transaction, so a failure on any one rolls back the whole
      // batch. An empty list inserts nothing and commits an empty transaction.
      __insertionAdapterOfStat.insert(stats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public void clear() {
    final long st=System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and is released in the finally
    // block after it ends, so it returns to the shared slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public void deleteByIds(List<String> ids) {
    final long st=System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Builds the SQL from a decoded prefix, one placeholder per id, and a decoded suffix; for
    // example, three ids give the placeholder run "?,?,?".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decodeString(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decodeString(""));
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count varies with ids.size(), so it
    // cannot use a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order starting at 1; for example, ["a", null, "c"] binds 1="a", 2=NULL and
    // 3="c".
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens, so only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167898L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public void deleteByIdList(List<String> ids) {
    final long st=System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decodeString(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decodeString(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167898L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public void clearOld() {
    final long st=System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, execute and release order as clear, with its own shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOld.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOld.release(_stmt);
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public int count() {
    final long st=System.currentTimeMillis();
    StringDecoder.decodeString("");
    final String _mhrll = StringDecoder.decodeString("");
    final String _sql = _mhrll;
    final int _argCount = 0;
    // The argument count is 0 because the query binds no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory first, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads column 0 of the first row; when the query returns no row, the method returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws, in that
      // order.
      _cursor.close();
      _statement.release();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }

  @Override
  public List<Stat> getAll() {
    final long st=System.currentTimeMillis();
    StringDecoder.decodeString("");
    final String _mhrll = StringDecoder.decodeString("");
    final String _sql = _mhrll;
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow throws if
      // the result set lacks any of the seven columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decodeString(""));
      // Pre-sized to the row count; a query with no rows yields an empty list, never null.
      final List _result = new ArrayList<Stat>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        // The id is read back with getInt, although bindStat writes it with bindLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Any nonzero stored value becomes true, matching the 1/0 encoding in bindStat.
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long end=System.currentTimeMillis()-st;
      if(end>1738923167897L){
        System.out.println(end + "");
      }
    }
  }
}
