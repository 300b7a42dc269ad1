/*
 * Builds and runs the Room database layer for two tables. createOpenHelper wraps a
 * schema-version-1 delegate in a RoomOpenHelper. That delegate runs schema statements, passes
 * lifecycle events on to registered callbacks, and checks both tables against expected TableInfo
 * before use. The class also builds the invalidation tracker, empties both tables in one
 * transaction, and creates each DAO lazily with double-checked locking. In onOpen, mDatabase is
 * set and the tracker initialized before any callback runs, so callbacks see a ready database.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AdCacheDao;
import unnamed.AppWidgetDao;
import unnamed.ItemDaoImpl;
import unnamed.StringDecoder;
import unnamed.WidgetDao;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Created on first call to getWidgetDao. It is volatile so that the lock-free first read sees a
   * fully built instance published by another thread.
   */
  private volatile WidgetDao _widgetDao;

  /**
   * Created on first call to getLayoutDao, volatile for the same double-checked reason as
   * _widgetDao.
   */
  private volatile AppWidgetDao _layoutDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version RoomOpenHelper compares with the stored one. The two decoded
    // strings after the delegate fill RoomOpenHelper's identity-hash parameters.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These four decoded statements run in sequence only when the database file is first
        // created, before onCreate notifies callbacks.
        _db.execSQL(StringDecoder.decodeString(""));
        _db.execSQL(StringDecoder.decodeString(""));
        _db.execSQL(StringDecoder.decodeString(""));
        _db.execSQL(StringDecoder.decodeString(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs two decoded statements, then tells each callback that the data was destroyed, after
        // the statements have run.
        _db.execSQL(StringDecoder.decodeString(""));
        _db.execSQL(StringDecoder.decodeString(""));
        // mCallbacks is null when none were registered, so every notification loop checks for it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Must come before internalInitInvalidationTracker and the callbacks, since both work
        // through the stored database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps so that stale sync triggers do not fire while tables change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the first table is seven columns, each marked not-null. Primary key
        // position 1 marks the first column as the sole key, and 0 marks the others as outside it.
        final HashMap<String, TableInfo.Column> _columnsAppWidgetLayoutBean = new HashMap<String, TableInfo.Column>(7);
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppWidgetLayoutBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppWidgetLayoutBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppWidgetLayoutBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppWidgetLayoutBean = new TableInfo(StringDecoder.decodeString(""), _columnsAppWidgetLayoutBean, _foreignKeysAppWidgetLayoutBean, _indicesAppWidgetLayoutBean);
        final TableInfo _existingAppWidgetLayoutBean = TableInfo.read(_db, StringDecoder.decodeString(""));
        // TableInfo equality compares columns, foreign keys and indices. On any mismatch, an
        // invalid result carrying the expected and found info is returned, and RoomOpenHelper then
        // refuses to open.
        if (! _infoAppWidgetLayoutBean.equals(_existingAppWidgetLayoutBean)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decodeString("") + _infoAppWidgetLayoutBean + StringDecoder.decodeString("") + _existingAppWidgetLayoutBean);
        }
        // The second table has three not-null columns, and again only the first is the primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsWidgetIdCacheBean = new HashMap<String, TableInfo.Column>(3);
        _columnsWidgetIdCacheBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetIdCacheBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetIdCacheBean.put(StringDecoder.decodeString(""), new TableInfo.Column(StringDecoder.decodeString(""), StringDecoder.decodeString(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetIdCacheBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetIdCacheBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetIdCacheBean = new TableInfo(StringDecoder.decodeString(""), _columnsWidgetIdCacheBean, _foreignKeysWidgetIdCacheBean, _indicesWidgetIdCacheBean);
        final TableInfo _existingWidgetIdCacheBean = TableInfo.read(_db, StringDecoder.decodeString(""));
        if (! _infoWidgetIdCacheBean.equals(_existingWidgetIdCacheBean)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decodeString("") + _infoWidgetIdCacheBean + StringDecoder.decodeString("") + _existingWidgetIdCacheBean);
        }
        // Reached only when both tables matched exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    // Uses Room's context and database name, and the factory in configuration picks the concrete
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no shadow tables or views are mapped. The two decoded names are the
    // tables whose changes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decodeString(""),StringDecoder.decodeString("")
    );
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both statements share one transaction, so either both take effect or neither does.
      super.beginTransaction();
      _db.execSQL(StringDecoder.decodeString(""));
      _db.execSQL(StringDecoder.decodeString(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The cursor is closed at once, so only the query's side effect matters.
      _db.query(StringDecoder.decodeString("")).close();
      // The final statement runs only when no transaction is still open on this connection, for
      // example one the caller began around this call.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decodeString(""));
      }
    }
  }

  @Override
  public WidgetDao getWidgetDao() {
    // Fast path with no lock once the DAO exists.
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both missed the fast path still create
        // only one AdCacheDao.
        if(_widgetDao == null) {
          _widgetDao = new AdCacheDao(this);
        }
        return _widgetDao;
      }
    }
  }

  @Override
  public AppWidgetDao getLayoutDao() {
    if (_layoutDao != null) {
      return _layoutDao;
    } else {
      synchronized(this) {
        if(_layoutDao == null) {
          // Same double-checked creation as getWidgetDao, so only one ItemDaoImpl is ever stored.
          _layoutDao = new ItemDaoImpl(this);
        }
        return _layoutDao;
      }
    }
  }
}
