// Stand-in for androidx.sqlite's FrameworkSQLiteStatement: a statement on the platform's SQLiteStatement.
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

final class FrameworkSQLiteStatement implements SupportSQLiteStatement {
  private final SQLiteStatement mDelegate;

  FrameworkSQLiteStatement(SQLiteStatement delegate) {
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
}
