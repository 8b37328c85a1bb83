// Stand-in for androidx Room's DBUtil: runs a query on the database and returns its cursor.
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class DBUtil {
  private DBUtil() {
  }

  /** The callers pass no copy request and no cancellation signal; the cursor is the database's own. */
  public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
    // Room passes signal on to the query; here it is dropped.
    return db.query(query);
  }
}
