/*
 * Reads and writes whitelist rows in the SQLite table wlst, where each row pairs an apn value with
 * camera and microphone flags. The write statements locate rows by apn. The two flags are stored
 * as the integers 1 and 0 and read back as true for any non-zero value. insert and delete each run
 * one adapter call inside a transaction that commits only if the call returns. getByPackageName
 * and getAll take a pooled query, map cursor rows to WhitelistEntity, and close and release
 * everything in finally.
 */
package app.usage.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WhitelistDao implements WhitelistQueries {
  public final RoomDatabase __db;
  /**
   * Turns one WhitelistEntity into one INSERT OR IGNORE; used by insert.
   */
  public final EntityInsertionAdapter<WhitelistEntity> __insertionAdapterOfWhitelistEntity;
  /**
   * Deletes the row whose apn equals the entity's appPkgName; used by delete.
   */
  public final EntityDeletionOrUpdateAdapter<WhitelistEntity> __deletionAdapterOfWhitelistEntity;
  /**
   * Rewrites all five columns of the row found by the entity's appPkgName.
   */
  public final EntityDeletionOrUpdateAdapter<WhitelistEntity> __updateAdapterOfWhitelistEntity;
  /**
   * Holds a statement that removes rows with both flags cleared.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteUnused;

  public WhitelistDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhitelistEntity = new EntityInsertionAdapter<WhitelistEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that would break a constraint on wlst is skipped rather than raising an error, so
        // insertAndReturnId yields -1 for it. The column order here fixes the bind indexes 1 to 5.
        return "INSERT OR IGNORE INTO `wlst` (`apn`,`an`,`f_cam`,`f_mic`,`u_d`) VALUES (?,?,?,?,?)";
      }

      // Booleans become integers: forCamera true and forMic false bind f_cam = 1 and f_mic = 0.
      // updatedDate is always bound, because it is a primitive long.
      @Override
      public void bind(SupportSQLiteStatement stmt, WhitelistEntity value) {
        if (value.appPkgName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.appPkgName);
        }
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        final int _tmp;
        _tmp = value.isForCamera() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForMic() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getUpdatedDate());
      }
    };
    this.__deletionAdapterOfWhitelistEntity = new EntityDeletionOrUpdateAdapter<WhitelistEntity>(__db) {
      @Override
      public String createQuery() {
        // A null appPkgName binds NULL, and apn = NULL is never true in SQL, so such an entity
        // deletes zero rows.
        return "DELETE FROM `wlst` WHERE `apn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhitelistEntity value) {
        if (value.appPkgName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.appPkgName);
        }
      }
    };
    this.__updateAdapterOfWhitelistEntity = new EntityDeletionOrUpdateAdapter<WhitelistEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder takes the same appPkgName as the SET clause, so this statement can
        // change every column of the matched row except its apn. Under OR ABORT, a constraint
        // violation stops the statement and throws.
        return "UPDATE OR ABORT `wlst` SET `apn` = ?,`an` = ?,`f_cam` = ?,`f_mic` = ?,`u_d` = ? WHERE `apn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhitelistEntity value) {
        if (value.appPkgName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.appPkgName);
        }
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        final int _tmp;
        _tmp = value.isForCamera() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForMic() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getUpdatedDate());
        // Placeholder 6 is the WHERE key; it must repeat the value bound at index 1.
        if (value.appPkgName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.appPkgName);
        }
      }
    };
    // Delete-all statement is created but not kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from wlst";
      }
    };
    this.__preparedStmtOfDeleteUnused = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears rows whose two flags are both 0, meaning rows that allow neither camera nor
        // microphone.
        return "Delete from wlst where f_cam=0 and f_mic=0";
      }
    };
  }

  /**
   * Returns the new row id, or -1 when a row with the same apn already exists and the insert is
   * ignored.
   */
  public long insert(final WhitelistEntity entity) {
    // The id from insertAndReturnId is kept in a local so that the transaction can be marked
    // successful before the id is returned; a throw skips that mark, and endTransaction rolls
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWhitelistEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the entity's apn and returns the number of rows deleted.
   */
  public int delete(final WhitelistEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of rows the DELETE touched, which is 0 when no apn matches.
      int _result = __deletionAdapterOfWhitelistEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose apn equals packageName, or null when none matches. A null
   * packageName binds NULL, which matches nothing, so the result is null.
   */
  public WhitelistEntity getByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM wlst where apn=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfForCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "f_cam");
      final int _cursorIndexOfForMic = CursorUtil.getColumnIndexOrThrow(_cursor, "f_mic");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "u_d");
      final WhitelistEntity _result;
      // Only the first row is read; any further rows with the same apn are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpAppPkgName;
        _tmpAppPkgName = _cursor.getString(_cursorIndexOfAppPkgName);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final boolean _tmpForCamera;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForCamera);
        // Any non-zero stored value reads back as true, not only 1.
        _tmpForCamera = _tmp != 0;
        final boolean _tmpForMic;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForMic);
        _tmpForMic = _tmp_1 != 0;
        final long _tmpUpdatedDate;
        _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
        _result = new WhitelistEntity(_tmpAppPkgName,_tmpAppName,_tmpForCamera,_tmpForMic,_tmpUpdatedDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public List<WhitelistEntity> getAll() {
    // The query has no ORDER BY, so the order of the returned list is whatever SQLite yields.
    final String _sql = "SELECT * FROM wlst";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAppPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "apn");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfForCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "f_cam");
      final int _cursorIndexOfForMic = CursorUtil.getColumnIndexOrThrow(_cursor, "f_mic");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "u_d");
      // The list is sized to the row count; an empty table gives an empty list rather than null.
      final List<WhitelistEntity> _result = new ArrayList<WhitelistEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WhitelistEntity _item;
        final String _tmpAppPkgName;
        _tmpAppPkgName = _cursor.getString(_cursorIndexOfAppPkgName);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        final boolean _tmpForCamera;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForCamera);
        _tmpForCamera = _tmp != 0;
        final boolean _tmpForMic;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForMic);
        _tmpForMic = _tmp_1 != 0;
        final long _tmpUpdatedDate;
        _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
        _item = new WhitelistEntity(_tmpAppPkgName,_tmpAppName,_tmpForCamera,_tmpForMic,_tmpUpdatedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
