// Stand-in for androidx Room's RoomDatabase: owns the open helper and runs queries, statements and transactions; the obfuscated f.q.h names hand on to it.
package androidx.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public abstract class RoomDatabase extends f.q.h {
  protected List<? extends Callback> mCallbacks;
  private SupportSQLiteOpenHelper mOpenHelper;
  private InvalidationTracker mInvalidationTracker;

  protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

  protected abstract InvalidationTracker createInvalidationTracker();

  /** Builds the open helper; the file itself is opened (created, migrated, checked) on first use. */
  public void init(DatabaseConfiguration configuration) {
    mOpenHelper = createOpenHelper(configuration);
    mOpenHelper.setWriteAheadLoggingEnabled(configuration.journalMode == f.q.h.b.WRITE_AHEAD_LOGGING);
    mCallbacks = configuration.callbacks;
    mInvalidationTracker = createInvalidationTracker();
  }

  public SupportSQLiteOpenHelper getOpenHelper() {
    return mOpenHelper;
  }

  public Cursor query(SupportSQLiteQuery query) {
    return mOpenHelper.getWritableDatabase().query(query);
  }

  public SupportSQLiteStatement compileStatement(String sql) {
    return mOpenHelper.getWritableDatabase().compileStatement(sql);
  }

  /** Nothing here runs suspending transactions (there is no withTransaction), so there is none to be inside. */
  public void assertNotSuspendingTransaction() {
  }

  public void beginTransaction() {
    mOpenHelper.getWritableDatabase().beginTransaction();
  }

  public void setTransactionSuccessful() {
    mOpenHelper.getWritableDatabase().setTransactionSuccessful();
  }

  public void endTransaction() {
    mOpenHelper.getWritableDatabase().endTransaction();
  }

  @Override
  public void b(f.q.a_2 configuration) {
    init(configuration);
  }

  @Override
  public void b() {
    assertNotSuspendingTransaction();
  }

  @Override
  public void c() {
    beginTransaction();
  }

  @Override
  public void k() {
    setTransactionSuccessful();
  }

  @Override
  public void e() {
    endTransaction();
  }

  /** Hooks the builder can add; b() is called after a destructive migration dropped the tables. */
  public abstract static class Callback {
    public void b() {
    }
  }
}
