// Stand-in for androidx.sqlite's FrameworkSQLiteStatement (obfuscated f.s.a.g.f_2): a statement on the platform's SQLiteStatement; b() is executeUpdateDelete.
package f.s.a.g;

import android.database.sqlite.SQLiteStatement;

public final class f_2 implements f.s.a.f_2 {
  private final SQLiteStatement mDelegate;

  public f_2(SQLiteStatement delegate) {
    mDelegate = delegate;
  }

  @Override
  public void bindNull(int index) {
    mDelegate.bindNull(index);
  }

  @Override
  public void bindString(int index, String value) {
    mDelegate.bindString(index, value);
  }

  @Override
  public void bindLong(int index, long value) {
    mDelegate.bindLong(index, value);
  }

  @Override
  public long executeInsert() {
    return mDelegate.executeInsert();
  }

  @Override
  public int executeUpdateDelete() {
    return mDelegate.executeUpdateDelete();
  }

  public int b() {
    return executeUpdateDelete();
  }
}
