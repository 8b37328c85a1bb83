// Stand-in for androidx.sqlite's SupportSQLiteQuery: SQL text plus the arguments bound into the platform query.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteProgram;

/**
 * Unlike androidx.sqlite, there is no getArgCount, and bindTo takes SQLiteProgram.
 */
public interface SupportSQLiteQuery {
  String getSql();

  /** Binds this query's arguments into the compiled platform query. */
  void bindTo(SQLiteProgram program);
}
