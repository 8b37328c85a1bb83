// Stand-in for androidx.sqlite's FrameworkSQLiteDatabase: SupportSQLiteDatabase on the platform's SQLiteDatabase (public mDelegate, as the generated code reads it).
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
  public final SQLiteDatabase mDelegate;

  public FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
    mDelegate = delegate;
  }

  @Override
  public void execSQL(String sql, Object[] bindArgs) {
    mDelegate.execSQL(sql, bindArgs);
  }

  @Override
  public Cursor query(String sql) {
    return mDelegate.rawQuery(sql, null);
  }

  @Override
  public Cursor query(final SupportSQLiteQuery query) {
    // The arguments are bound through the cursor factory, so NULL can be bound too.
    return mDelegate.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
      query.bindTo(sqliteQuery);
      return new SQLiteCursor(driver, editTable, sqliteQuery);
    }, query.getSql(), null, null);
  }

  @Override
  public SupportSQLiteStatement compileStatement(String sql) {
    return new FrameworkSQLiteStatement(mDelegate.compileStatement(sql));
  }

  @Override
  public void beginTransaction() {
    mDelegate.beginTransaction();
  }

  @Override
  public void setTransactionSuccessful() {
    mDelegate.setTransactionSuccessful();
  }

  @Override
  public void endTransaction() {
    mDelegate.endTransaction();
  }
}
