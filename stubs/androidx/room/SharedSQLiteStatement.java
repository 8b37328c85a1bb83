// Stand-in for androidx Room's SharedSQLiteStatement: one compiled statement reused by callers; mLock is set while the cached mStmt is lent out.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
  /** Set while the cached statement mStmt is lent out. */
  public final AtomicBoolean mLock = new AtomicBoolean(false);
  public volatile SupportSQLiteStatement mStmt;
  private final RoomDatabase mDatabase;

  public SharedSQLiteStatement(RoomDatabase database) {
    mDatabase = database;
  }

  public abstract String createQuery();

  /** The cached statement when free, else a fresh one for this caller alone. */
  public SupportSQLiteStatement acquire() {
    // Room's acquire first asserts it is off the main thread; this stub makes no such check.
    if (mLock.compareAndSet(false, true)) {
      if (mStmt == null) {
        mStmt = createNewStatement();
      }
      return mStmt;
    }
    return createNewStatement();
  }

  /** Frees the cached statement; a fresh one is simply dropped. */
  public void release(SupportSQLiteStatement statement) {
    if (statement == mStmt) {
      mLock.set(false);
    }
  }

  private SupportSQLiteStatement createNewStatement() {
    return mDatabase.compileStatement(createQuery());
  }
}
