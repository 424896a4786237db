/*
 * Implements the Room database that holds the single `offline` table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates that table, and the
 * invalidation tracker watches it. clearAllTables empties it, and offlineDao lazily hands out one
 * shared OfflineDao_Impl bound to this database. The CREATE statement, the expected TableInfo and
 * the DAO bindings must all describe the same nine columns.
 */
package com.brideza.xiangkang.gas.gassend.db.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked read in offlineDao sees a fully built DAO created on
   * another thread.
   */
  private volatile OfflineDao _offlineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is handed to the delegate. RoomOpenHelper compares the identity hash stored in
    // room_master_table with the one passed at the end of this call to detect schema changes.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `method` TEXT, `beanParams` TEXT, `operaterId` TEXT, `saveDate` TEXT, `retryCount` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `params` TEXT, `notes` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under the fixed row id 42 so that later opens can check
        // it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c1ec6fee4423881cc183a38f09ecc2bb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `offline`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker is set up before the user callbacks
        // run, so those callbacks already see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of `offline`. Each Column gives the name, the type, a not-null
        // flag and a primary-key position, so only id has position 1, and only id, retryCount and
        // isUpload are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsOffline = new HashMap<String, TableInfo.Column>(9);
        _columnsOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOffline.put("method", new TableInfo.Column("method", "TEXT", false, 0));
        _columnsOffline.put("beanParams", new TableInfo.Column("beanParams", "TEXT", false, 0));
        _columnsOffline.put("operaterId", new TableInfo.Column("operaterId", "TEXT", false, 0));
        _columnsOffline.put("saveDate", new TableInfo.Column("saveDate", "TEXT", false, 0));
        _columnsOffline.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0));
        _columnsOffline.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0));
        _columnsOffline.put("params", new TableInfo.Column("params", "TEXT", false, 0));
        _columnsOffline.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffline = new TableInfo("offline", _columnsOffline, _foreignKeysOffline, _indicesOffline);
        final TableInfo _existingOffline = TableInfo.read(_db, "offline");
        // Any difference in columns, foreign keys or indices between the expected table and the
        // one on disk aborts opening, and the message holds both descriptions.
        if (! _infoOffline.equals(_existingOffline)) {
          throw new IllegalStateException("Migration didn't properly handle offline(com.brideza.xiangkang.gas.gassend.db.room.Offline).\n"
                  + " Expected:\n" + _infoOffline + "\n"
                  + " Found:\n" + _existingOffline);
        }
      }
    }, "c1ec6fee4423881cc183a38f09ecc2bb", "4860cdc7d912dda7d618d7a916c7c446");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "offline");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete and vacuum below are blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and VACUUM shrink the file. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineDao offlineDao() {
    // Double-checked locking: the lock is taken only on first use, and the second null check stops
    // two threads from each creating a DAO.
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new OfflineDao_Impl(this);
        }
        return _offlineDao;
      }
    }
  }
}
