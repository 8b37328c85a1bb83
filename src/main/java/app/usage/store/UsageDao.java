/*
 * Reads and writes usage records in the SQLite table uge through Room's runtime classes. The
 * constructor builds the statement adapters once, and the methods reuse them. insert runs one
 * INSERT OR IGNORE inside a transaction. getAll and search each take a pooled query, walk its
 * cursor, and rebuild every row as a UsageEntity. Both read methods close the cursor and release
 * the query in a finally block. Column names must match in three places: the insert SQL, the bind
 * order and the read-side column lookups.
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

public final class UsageDao implements UsageQueries {
  /**
   * The database that every adapter, shared statement and query in this class runs against; the
   * constructor passes it to each adapter.
   */
  public final RoomDatabase __db;
  /**
   * Turns one UsageEntity into one INSERT; insert below is its only caller here.
   */
  public final EntityInsertionAdapter<UsageEntity> __insertionAdapterOfUsageEntity;
  /**
   * Holds a statement that empties uge; it is prepared against the same database as the adapters.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each anonymous adapter supplies its SQL through createQuery and fills placeholders by 1-based
   * index, so a column added to the SQL needs a matching bind at the same position.
   */
  public UsageDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsageEntity = new EntityInsertionAdapter<UsageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that would break a constraint on uge be skipped without an error;
        // because insert returns nothing, the caller cannot tell a skipped row from a stored one.
        return "INSERT OR IGNORE INTO `uge` (`ext`,`ext2`,`ext3`,`id`,`clpn`,`res_type`,`cln`,`cam_id`,`cam_id_exts`,`cam_lf`,`cam_lf_exts`,`s_time`,`dur`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder n is the n-th column in the list above. Nullable strings are bound as NULL
      // when absent. resourceType, camLensFacing, startTime and duration are primitives, so they
      // are always bound as integers.
      @Override
      public void bind(SupportSQLiteStatement stmt, UsageEntity value) {
        if (value.getExt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExt());
        }
        if (value.getExt2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExt2());
        }
        if (value.getExt3() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExt3());
        }
        // id is a boxed Long so that an entity can exist without an id; such an entity sends NULL
        // for the id column.
        final Long _tmpId = value.id;
        if (_tmpId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmpId);
        }
        if (value.getClientPkgName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClientPkgName());
        }
        stmt.bindLong(6, value.resourceType);
        if (value.getClientName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClientName());
        }
        if (value.getCamId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCamId());
        }
        if (value.getCamIdExtras() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCamIdExtras());
        }
        stmt.bindLong(10, value.camLensFacing);
        if (value.getCamLensFacingExtras() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCamLensFacingExtras());
        }
        stmt.bindLong(12, value.startTime);
        stmt.bindLong(13, value.duration);
      }
    };
    // Deletion adapter is created but not kept
    new EntityDeletionOrUpdateAdapter<UsageEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches a single row by id; its bind method below fills the one placeholder from the
        // entity's id, or NULL when it has none.
        return "DELETE FROM `uge` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsageEntity value) {
        final Long _tmpId = value.id;
        if (_tmpId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmpId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of uge at once, with no placeholders to bind.
        return "Delete from uge";
      }
    };
  }

  /**
   * assertNotSuspendingTransaction throws when called from inside a Room suspending transaction.
   * setTransactionSuccessful must run before endTransaction for the insert to commit; if the
   * adapter throws, the finally block ends the transaction without that mark and the write is
   * rolled back.
   */
  public void insert(final UsageEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsageEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<UsageEntity> getAll() {
    // Newest first: rows with s_time 100, 300 and 200 come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM uge order by s_time desc";
    // The zero means no placeholders. The pooled query must be handed back with release, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop, rather than per row. A renamed
      // or missing column throws here, before any row is read.
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClientPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "clpn");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "cln");
      final int _cursorIndexOfCamId = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_id");
      final int _cursorIndexOfCamIdExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_id_exts");
      final int _cursorIndexOfCamLensFacing = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_lf");
      final int _cursorIndexOfCamLensFacingExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_lf_exts");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "dur");
      // The list is sized to the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<UsageEntity> _result = new ArrayList<UsageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsageEntity _item;
        final Long _tmpId;
        // Only id is read with a null check, because it is the one boxed numeric field; the other
        // numeric columns are read straight into primitives.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpClientPkgName;
        _tmpClientPkgName = _cursor.getString(_cursorIndexOfClientPkgName);
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        final String _tmpCamId;
        _tmpCamId = _cursor.getString(_cursorIndexOfCamId);
        final String _tmpCamIdExtras;
        _tmpCamIdExtras = _cursor.getString(_cursorIndexOfCamIdExtras);
        final int _tmpCamLensFacing;
        _tmpCamLensFacing = _cursor.getInt(_cursorIndexOfCamLensFacing);
        final String _tmpCamLensFacingExtras;
        _tmpCamLensFacingExtras = _cursor.getString(_cursorIndexOfCamLensFacingExtras);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        // The constructor takes ten values and leaves out the three ext columns, so those are set
        // on the new object afterwards.
        _item = new UsageEntity(_tmpId,_tmpClientPkgName,_tmpResourceType,_tmpClientName,_tmpCamId,_tmpCamIdExtras,_tmpCamLensFacing,_tmpCamLensFacingExtras,_tmpStartTime,_tmpDuration);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.ext2 = _cursor.getString(_cursorIndexOfExt2);
        _item.ext3 = _cursor.getString(_cursorIndexOfExt3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeded or threw, so the cursor is closed and the pooled query
      // returned in both cases.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose clpn or cln contains query anywhere, newest s_time first; for example "cam"
   * matches a clpn of "a.b.camapp". The row mapping below is the same as in getAll.
   */
  public List<UsageEntity> search(final String query) {
    // The search text is concatenated between two percent signs. The % and _ characters inside the
    // text therefore still act as LIKE wildcards. In SQLite's default LIKE, ASCII letters match
    // regardless of case.
    final String _sql = "SELECT * FROM uge where clpn like '%' || ? || '%' or cln like '%' || ? || '%' order by s_time desc";
    // Two placeholders, one per LIKE, so the same text is bound twice below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null query binds NULL; the concatenation then becomes NULL, neither LIKE can be true, and
    // the result is an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The second placeholder feeds the cln comparison and receives the same text as the first.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClientPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "clpn");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
      final int _cursorIndexOfClientName = CursorUtil.getColumnIndexOrThrow(_cursor, "cln");
      final int _cursorIndexOfCamId = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_id");
      final int _cursorIndexOfCamIdExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_id_exts");
      final int _cursorIndexOfCamLensFacing = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_lf");
      final int _cursorIndexOfCamLensFacingExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "cam_lf_exts");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "s_time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "dur");
      // The mapping repeats getAll's column for column, so a schema change must be made in both
      // methods.
      final List<UsageEntity> _result = new ArrayList<UsageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsageEntity _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpClientPkgName;
        _tmpClientPkgName = _cursor.getString(_cursorIndexOfClientPkgName);
        final int _tmpResourceType;
        _tmpResourceType = _cursor.getInt(_cursorIndexOfResourceType);
        final String _tmpClientName;
        _tmpClientName = _cursor.getString(_cursorIndexOfClientName);
        final String _tmpCamId;
        _tmpCamId = _cursor.getString(_cursorIndexOfCamId);
        final String _tmpCamIdExtras;
        _tmpCamIdExtras = _cursor.getString(_cursorIndexOfCamIdExtras);
        final int _tmpCamLensFacing;
        _tmpCamLensFacing = _cursor.getInt(_cursorIndexOfCamLensFacing);
        final String _tmpCamLensFacingExtras;
        _tmpCamLensFacingExtras = _cursor.getString(_cursorIndexOfCamLensFacingExtras);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item = new UsageEntity(_tmpId,_tmpClientPkgName,_tmpResourceType,_tmpClientName,_tmpCamId,_tmpCamIdExtras,_tmpCamLensFacing,_tmpCamLensFacingExtras,_tmpStartTime,_tmpDuration);
        _item.ext = _cursor.getString(_cursorIndexOfExt);
        _item.ext2 = _cursor.getString(_cursorIndexOfExt2);
        _item.ext3 = _cursor.getString(_cursorIndexOfExt3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the two-argument query even if a column lookup threw.
      _cursor.close();
      _statement.release();
    }
  }
}
