/*
 * Room's concrete database class: it builds the SQLite open helper whose callbacks create, drop,
 * open and validate the templatebean table, sets up change tracking for that table, clears the
 * table on request and creates the DAO once. On first creation it makes the table, its unique
 * templateid index and room_master_table, which stores an identity hash. On each open it checks
 * that the live table matches the expected columns and index. The version 4 here matches the
 * version declared on TemplateDataBase.
 */
package com.belbenor.baselib.business.background.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDataBase_Impl extends TemplateDataBase {
  private volatile TemplateDao _templateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror TemplateBean's fields except dataBean, which is @Ignore; only id is
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `templatebean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateid` TEXT, `backgroundsource` TEXT, `foregroundsource` TEXT, `cutoutsource` TEXT, `templateinfo` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templatebean_templateid` ON `templatebean` (`templateid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in room_master_table; the same string is passed first to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '953d85b0046fae7f98418e86d57d8690')");
      }

      // Runs on destructive migration: drops the table, then calls onDestructiveMigration on each
      // registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `templatebean`");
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

      // The database reference is stored and the invalidation tracker set up before the user
      // callbacks run, so callbacks that query or observe see a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before a migration; this schema has no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description: id is a not-null INTEGER at primary-key position
        // 1, and the other five columns are nullable TEXT at position 0, meaning they are not part
        // of the key.
        final HashMap<String, TableInfo.Column> _columnsTemplatebean = new HashMap<String, TableInfo.Column>(6);
        _columnsTemplatebean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("templateid", new TableInfo.Column("templateid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("backgroundsource", new TableInfo.Column("backgroundsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("foregroundsource", new TableInfo.Column("foregroundsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("cutoutsource", new TableInfo.Column("cutoutsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("templateinfo", new TableInfo.Column("templateinfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplatebean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplatebean = new HashSet<TableInfo.Index>(1);
        _indicesTemplatebean.add(new TableInfo.Index("index_templatebean_templateid", true, Arrays.asList("templateid")));
        final TableInfo _infoTemplatebean = new TableInfo("templatebean", _columnsTemplatebean, _foreignKeysTemplatebean, _indicesTemplatebean);
        final TableInfo _existingTemplatebean = TableInfo.read(_db, "templatebean");
        // Any difference in columns, index or foreign keys returns a failed result whose message
        // lists the expected and found tables, and Room then refuses to open the database.
        if (! _infoTemplatebean.equals(_existingTemplatebean)) {
          return new RoomOpenHelper.ValidationResult(false, "templatebean(com.belbenor.baselib.business.background.bean.TemplateBean).\n"
                  + " Expected:\n" + _infoTemplatebean + "\n"
                  + " Found:\n" + _existingTemplatebean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "953d85b0046fae7f98418e86d57d8690", "eeddcacaa2eb4f06ec808843601ee1af");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Uses no shadow tables or views; only templatebean is watched, so observers are notified after
  // writes to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "templatebean");
  }

  // Must run off the main thread. Rows are deleted inside a transaction; afterwards a full WAL
  // checkpoint is forced, and VACUUM runs only when no outer transaction is open, because SQLite
  // rejects VACUUM inside a transaction.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `templatebean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path skips locking once the DAO exists; the volatile field and the second check
  // inside synchronized ensure that only one TemplateDaoImpl is made per database.
  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDaoImpl(this);
        }
        return _templateDao;
      }
    }
  }
}
