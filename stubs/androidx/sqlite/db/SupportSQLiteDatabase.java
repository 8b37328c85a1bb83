// Stand-in for androidx.sqlite's SupportSQLiteDatabase: the database that Room's helpers, DAOs and schema checks work on.
package androidx.sqlite.db;

import android.database.Cursor;

/**
 * androidx.sqlite's interface has many more methods.
 */
public interface SupportSQLiteDatabase {
  void execSQL(String sql, Object[] bindArgs);

  Cursor query(String sql);

  Cursor query(SupportSQLiteQuery query);

  SupportSQLiteStatement compileStatement(String sql);

  void beginTransaction();

  void setTransactionSuccessful();

  void endTransaction();
}
