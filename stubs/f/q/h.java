// Stand-in for androidx Room's RoomDatabase under its obfuscated name f.q.h: androidx.room.RoomDatabase extends it and does the work.
package f.q;

import android.app.ActivityManager;
import android.content.Context;

public abstract class h {
  /** init(DatabaseConfiguration): builds the open helper. */
  public abstract void b(a_2 configuration);

  /** assertNotSuspendingTransaction() */
  public abstract void b();

  /** beginTransaction() */
  public abstract void c();

  /** setTransactionSuccessful() */
  public abstract void k();

  /** endTransaction() */
  public abstract void e();

  /** RoomDatabase.JournalMode */
  public enum b {
    AUTOMATIC,
    TRUNCATE,
    WRITE_AHEAD_LOGGING;

    /** resolve(Context): AUTOMATIC becomes write-ahead logging unless the device is low on RAM. */
    public b a(Context context) {
      if (this != AUTOMATIC) {
        return this;
      }
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      return manager != null && !manager.isLowRamDevice() ? WRITE_AHEAD_LOGGING : TRUNCATE;
    }
  }

  /** RoomDatabase.MigrationContainer: the builder adds no migrations, so it holds none. */
  public static class c {
  }
}
