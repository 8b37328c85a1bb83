// Stand-in for androidx Room's CursorUtil: a column's index, failing loudly when the cursor lacks it.
package androidx.room.util;

import android.database.Cursor;

public final class CursorUtil {
  private CursorUtil() {
  }

  public static int getColumnIndexOrThrow(Cursor cursor, String name) {
    // Unlike Room, no retry with the name in backticks.
    return cursor.getColumnIndexOrThrow(name);
  }
}
