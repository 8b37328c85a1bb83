// Stand-in for androidx Room's RoomSQLiteQuery: a query's SQL with its string or NULL arguments (1-based), bound when the query runs.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;

/**
 * Unlike Room's query, only string and NULL arguments exist here: there is no bindLong, bindDouble
 * or bindBlob.
 */
public final class RoomSQLiteQuery implements SupportSQLiteQuery {
  private final String mSql;
  private final String[] mArgs;

  private RoomSQLiteQuery(String sql, int argCount) {
    mSql = sql;
    mArgs = new String[argCount];
  }

  public static RoomSQLiteQuery acquire(String sql, int argCount) {
    return new RoomSQLiteQuery(sql, argCount);
  }

  public void bindNull(int index) {
    mArgs[index - 1] = null;
  }

  public void bindString(int index, String value) {
    mArgs[index - 1] = value;
  }

  @Override
  public String getSql() {
    return mSql;
  }

  @Override
  public void bindTo(SQLiteProgram program) {
    for (int i = 0; i < mArgs.length; i++) {
      if (mArgs[i] == null) {
        program.bindNull(i + 1);
      } else {
        program.bindString(i + 1, mArgs[i]);
      }
    }
  }

  /** The query is not pooled here; releasing it drops its arguments. */
  public void release() {
    Arrays.fill(mArgs, null);
  }
}
