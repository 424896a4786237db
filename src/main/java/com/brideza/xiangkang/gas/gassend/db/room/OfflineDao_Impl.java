/*
 * Implements OfflineDao on top of a RoomDatabase. Three statement adapters, built once in the
 * constructor, bind an Offline's fields for insert, delete and update, and each write runs inside
 * its own transaction. The read methods bind their arguments to a pooled RoomSQLiteQuery and walk
 * the cursor, turning each row into an Offline through one shared converter. They then close the
 * cursor and release the query in finally.
 */
package com.brideza.xiangkang.gas.gassend.db.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OfflineDao_Impl implements OfflineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOffline;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOffline;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOffline;

  public OfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOffline = new EntityInsertionAdapter<Offline>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT value:
        // a fresh Offline has id 0 and gets a new key. A non-zero id is inserted as given, and
        // with OR ABORT a clash with an existing id fails the insert.
        return "INSERT OR ABORT INTO `offline`(`id`,`method`,`beanParams`,`operaterId`,`saveDate`,`retryCount`,`isUpload`,`params`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offline value) {
        // Positions 1 to 9 follow the column list in the SQL above. Nullable text fields bind NULL
        // explicitly, while the int fields are always bound as numbers.
        stmt.bindLong(1, value.id);
        if (value.method == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.method);
        }
        if (value.beanParams == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.beanParams);
        }
        if (value.operaterId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.operaterId);
        }
        if (value.saveDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.saveDate);
        }
        stmt.bindLong(6, value.retryCount);
        stmt.bindLong(7, value.isUpload);
        if (value.params == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.params);
        }
        if (value.notes == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notes);
        }
      }
    };
    this.__deletionAdapterOfOffline = new EntityDeletionOrUpdateAdapter<Offline>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed object do not matter.
        return "DELETE FROM `offline` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offline value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfOffline = new EntityDeletionOrUpdateAdapter<Offline>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten from the object, and the final placeholder
        // selects the row by that same id, so an id with no row changes nothing.
        return "UPDATE OR ABORT `offline` SET `id` = ?,`method` = ?,`beanParams` = ?,`operaterId` = ?,`saveDate` = ?,`retryCount` = ?,`isUpload` = ?,`params` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Offline value) {
        stmt.bindLong(1, value.id);
        if (value.method == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.method);
        }
        if (value.beanParams == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.beanParams);
        }
        if (value.operaterId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.operaterId);
        }
        if (value.saveDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.saveDate);
        }
        stmt.bindLong(6, value.retryCount);
        stmt.bindLong(7, value.isUpload);
        if (value.params == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.params);
        }
        if (value.notes == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.notes);
        }
        // The tenth placeholder is the id in the WHERE clause.
        stmt.bindLong(10, value.id);
      }
    };
  }

  @Override
  public long insert(Offline offline) {
    // Returns the new row id from SQLite. If the insert throws, setTransactionSuccessful is never
    // reached, so endTransaction in finally rolls the transaction back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOffline.insertAndReturnId(offline);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(Offline offline) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, so the result is 1 when the id existed and 0
      // otherwise.
      _total += __deletionAdapterOfOffline.handle(offline);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOffline(Offline offline) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Follows the same count rule as delete: 0 means no row had this id.
      _total += __updateAdapterOfOffline.handle(offline);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Offline> getAll() {
    final String _sql = "SELECT * FROM offline WHERE isUpload = 0";
    // There are no arguments to bind, so the pooled query is acquired with 0 slots, and releasing
    // it in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount presizes the list, and no matching rows give an empty list rather than null.
      final List<Offline> _result = new ArrayList<Offline>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Offline _item;
        _item = __entityCursorConverter_comBridezaXiangkangGasGassendDbRoomOffline(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * 去除重试超过10次的记录，最多30条
   */
  @Override
  public List<Offline> getOnce() {
    // Excludes rows retried more than 10 times and returns at most 30. With no ORDER BY, SQLite
    // decides which 30 rows come back.
    final String _sql = "SELECT * FROM offline WHERE isUpload = 0 AND retryCount <= 10 LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Offline> _result = new ArrayList<Offline>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Offline _item;
        _item = __entityCursorConverter_comBridezaXiangkangGasGassendDbRoomOffline(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Offline checkDuplicate(String beanParams) {
    final String _sql = "SELECT * FROM offline WHERE beanParams = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and because `beanParams = NULL` is never true in SQL, no row
    // matches and the method returns null.
    if (beanParams == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beanParams);
    }

    final Cursor _cursor = __db.query(_statement);
    try {
      final Offline _result;
      // Reads only the first row, which LIMIT 1 already makes the only one.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comBridezaXiangkangGasGassendDbRoomOffline(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Offline __entityCursorConverter_comBridezaXiangkangGasGassendDbRoomOffline(
          Cursor cursor) {
    // Looks up the column indexes by name for each row. A column missing from the cursor gives -1,
    // and the field then keeps its default of 0 or null.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfMethod = cursor.getColumnIndex("method");
    final int _cursorIndexOfBeanParams = cursor.getColumnIndex("beanParams");
    final int _cursorIndexOfOperaterId = cursor.getColumnIndex("operaterId");
    final int _cursorIndexOfSaveDate = cursor.getColumnIndex("saveDate");
    final int _cursorIndexOfRetryCount = cursor.getColumnIndex("retryCount");
    final int _cursorIndexOfIsUpload = cursor.getColumnIndex("isUpload");
    final int _cursorIndexOfParams = cursor.getColumnIndex("params");
    final int _cursorIndexOfNotes = cursor.getColumnIndex("notes");
    final Offline _item;
    _item = new Offline();
    if (_cursorIndexOfId != -1) {
      // Columns are copied one by one into an object made by the no-argument constructor, so none
      // of the defaults set by the other constructor apply.
      _item.id = cursor.getInt(_cursorIndexOfId);
    }
    if (_cursorIndexOfMethod != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfMethod);
      _item.method = _tmp;
    }
    if (_cursorIndexOfBeanParams != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfBeanParams);
      _item.beanParams = _tmp_1;
    }
    if (_cursorIndexOfOperaterId != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfOperaterId);
      _item.operaterId = _tmp_2;
    }
    if (_cursorIndexOfSaveDate != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfSaveDate);
      _item.saveDate = _tmp_3;
    }
    if (_cursorIndexOfRetryCount != -1) {
      _item.retryCount = cursor.getInt(_cursorIndexOfRetryCount);
    }
    if (_cursorIndexOfIsUpload != -1) {
      _item.isUpload = cursor.getInt(_cursorIndexOfIsUpload);
    }
    if (_cursorIndexOfParams != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfParams);
      _item.params = _tmp_4;
    }
    if (_cursorIndexOfNotes != -1) {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_cursorIndexOfNotes);
      _item.notes = _tmp_5;
    }
    return _item;
  }
}
