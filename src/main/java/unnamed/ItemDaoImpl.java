/*
 * Reads and writes saved widget rows in the MyAppWidgetPo table through Room. Every lookup goes
 * through query, which binds the arguments, maps each row to a WallpaperItem and always releases
 * the cursor and the pooled statement; single-row lookups return the first result, or null,
 * through first. Writes run inside a transaction, inserts through the insertion adapter and
 * updates through execute. Rows with status 0 are the active ones; markInactive sets status to 1
 * and updateConfig sets it back to 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** Room implementation of {@link AppWidgetDao}, for the saved widgets (My widgets). */
public final class ItemDaoImpl extends AppWidgetDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<WallpaperItem> insertAdapter;

  public ItemDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<WallpaperItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a row id of 0 into NULL, so SQLite assigns a fresh id; any other id
        // is inserted as given, and OR ABORT makes a clash with an existing row fail the insert.
        return "INSERT OR ABORT INTO `MyAppWidgetPo` (`id`,`code`,`name`,`category`,`config`,`vipStatus`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperItem value) {
        stmt.bindLong(1, value.getRowId());
        // bindString takes no null, so code, name, category and config must all be set before an
        // insert.
        stmt.bindString(2, value.getCode());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getCategory());
        stmt.bindString(5, value.getConfig());
        stmt.bindLong(6, value.getVipStatus());
        stmt.bindLong(7, value.getStatus());
      }
    };
  }

  @Override
  public long insert(final WallpaperItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the new row's id, which for an item with id 0 is the one SQLite chose.
      long _result = insertAdapter.insertAndReturnId(item);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public WallpaperItem findByCode(final String code) {
    // With limit 1 and first, a code shared by several rows yields whichever row SQLite returns
    // first, whether active or not.
    return first(query("select * from MyAppWidgetPo where code=? limit 1", code));
  }

  @Override
  public List<WallpaperItem> findActiveByCode(final String code) {
    return query("select * from MyAppWidgetPo where code=? and status=0", code);
  }

  @Override
  public WallpaperItem findActiveById(final int id) {
    return first(query("select * from MyAppWidgetPo where id=? and status=0", id));
  }

  @Override
  public WallpaperItem findById(final int id) {
    // Unlike findActiveById, this ignores status, so inactive rows are found too.
    return first(query("select * from MyAppWidgetPo where id=?", id));
  }

  @Override
  public List<WallpaperItem> findActiveByCategory(final String category) {
    return query("select * from MyAppWidgetPo where category=? and status=0", category);
  }

  @Override
  public List<WallpaperItem> findByCodes(final List<String> code) {
    StringBuilder _sql = StringUtil.newStringBuilder();
    _sql.append("select * from MyAppWidgetPo where code in (");
    // One placeholder per code, so two codes give "in (?,?)"; the codes are then bound in list
    // order.
    StringUtil.appendPlaceholders(_sql, code.size());
    _sql.append(")");
    return query(_sql.toString(), code.toArray());
  }

  @Override
  public List<WallpaperItem> findSuperSmallWidgets() {
    return query("select * from MyAppWidgetPo where (category='super_small_h' or category='super_small_v') and status=0");
  }

  @Override
  public void updateConfig(final int id, final String config) {
    // Besides storing the new config, this marks the row active again.
    execute("update MyAppWidgetPo set config=?, status=0 where id=?", config, id);
  }

  @Override
  public void markInactive(final int id) {
    execute("update MyAppWidgetPo set status=1 where id=?", id);
  }

  private static WallpaperItem first(List<WallpaperItem> list) {
    return list.isEmpty() ? null : list.get(0);
  }

  private static void bind(RoomSQLiteQuery statement, Object[] args) {
    for (int i = 0; i < args.length; i++) {
      // Integers are bound as longs and every other argument is cast to String, so callers may
      // pass only Integer or String values.
      if (args[i] instanceof Integer) {
        statement.bindLong(i + 1, (Integer) args[i]);
      } else {
        statement.bindString(i + 1, (String) args[i]);
      }
    }
  }

  private void execute(String sql, Object... args) {
    database.assertNotSuspendingTransaction();
    // The statement is compiled and bound before the transaction starts; only the update itself
    // runs inside it.
    final SupportSQLiteStatement _stmt = database.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof Integer) {
        _stmt.bindLong(i + 1, (Integer) args[i]);
      } else {
        _stmt.bindString(i + 1, (String) args[i]);
      }
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  private List<WallpaperItem> query(String sql, Object... args) {
    // The pooled statement is sized to the argument count and is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    bind(_statement, args);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<WallpaperItem> _result = new ArrayList<WallpaperItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are read by name, so the mapping does not depend on the column order that select
        // * returns.
        _result.add(new WallpaperItem(
            _cursor.getInt(_cursor.getColumnIndexOrThrow("id")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("code")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("category")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("config")),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("vipStatus")),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("status"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
