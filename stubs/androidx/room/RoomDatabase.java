// Stand-in for androidx Room's RoomDatabase: owns the open helper and runs queries, statements and transactions.
package androidx.room;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public abstract class RoomDatabase {
  protected List<? extends Callback> mCallbacks;
  private SupportSQLiteOpenHelper mOpenHelper;
  private InvalidationTracker mInvalidationTracker;

  protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

  protected abstract InvalidationTracker createInvalidationTracker();

  /** Builds the open helper; the file itself is opened (created, migrated, checked) on first use. */
  public void init(DatabaseConfiguration configuration) {
    mOpenHelper = createOpenHelper(configuration);
    mOpenHelper.setWriteAheadLoggingEnabled(configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING);
    mCallbacks = configuration.callbacks;
    mInvalidationTracker = createInvalidationTracker();
  }

  public SupportSQLiteOpenHelper getOpenHelper() {
    return mOpenHelper;
  }

  /**
   * Unlike Room, neither this query nor compileStatement below checks for the main thread first.
   */
  public Cursor query(SupportSQLiteQuery query) {
    return mOpenHelper.getWritableDatabase().query(query);
  }

  public SupportSQLiteStatement compileStatement(String sql) {
    return mOpenHelper.getWritableDatabase().compileStatement(sql);
  }

  /** Nothing here runs suspending transactions (there is no withTransaction), so there is none to be inside. */
  public void assertNotSuspendingTransaction() {
  }

  /**
   * Room also syncs the invalidation tracker's triggers when a transaction begins and refreshes it
   * after the outermost one ends; this stub does neither.
   */
  public void beginTransaction() {
    mOpenHelper.getWritableDatabase().beginTransaction();
  }

  public void setTransactionSuccessful() {
    mOpenHelper.getWritableDatabase().setTransactionSuccessful();
  }

  public void endTransaction() {
    mOpenHelper.getWritableDatabase().endTransaction();
  }

  public enum JournalMode {
    AUTOMATIC,
    TRUNCATE,
    WRITE_AHEAD_LOGGING;

    /** AUTOMATIC becomes write-ahead logging unless the device is low on RAM. */
    public JournalMode resolve(Context context) {
      if (this != AUTOMATIC) {
        return this;
      }
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      return manager != null && !manager.isLowRamDevice() ? WRITE_AHEAD_LOGGING : TRUNCATE;
    }
  }

  /** The builder adds no migrations, so it holds none. */
  public static class MigrationContainer {
  }

  /** Hooks the builder can add. */
  public abstract static class Callback {
    /** Called after a destructive migration dropped the tables. */
    public void onDestructiveMigration(SupportSQLiteDatabase db) {
    }
  }
}
