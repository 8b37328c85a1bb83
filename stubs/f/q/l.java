// Stand-in for androidx Room's SharedSQLiteStatement under its obfuscated name f.q.l: one compiled statement reused by callers; a is the lock flag, c the cached statement.
package f.q;

import androidx.room.RoomDatabase;

import f.s.a.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class l {
  /** Set while the cached statement c is lent out. */
  public final AtomicBoolean a = new AtomicBoolean(false);
  public volatile f_2 c;
  private final RoomDatabase mDatabase;

  public l(RoomDatabase database) {
    mDatabase = database;
  }

  public abstract String createQuery();

  /** acquire(): the cached statement when free, else a fresh one for this caller alone. */
  public f_2 a() {
    if (a.compareAndSet(false, true)) {
      if (c == null) {
        c = compile();
      }
      return c;
    }
    return compile();
  }

  /** release(statement): frees the cached statement; a fresh one is simply dropped. */
  public void a(f_2 statement) {
    if (statement == c) {
      a.set(false);
    }
  }

  private f_2 compile() {
    return (f_2) mDatabase.compileStatement(createQuery());
  }
}
