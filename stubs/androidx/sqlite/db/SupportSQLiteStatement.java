// Stand-in for androidx.sqlite's SupportSQLiteStatement: a compiled statement with bound parameters (1-based).
package androidx.sqlite.db;

/**
 * androidx.sqlite's statement also has execute, bindDouble and bindBlob.
 */
public interface SupportSQLiteStatement {
  void bindNull(int index);

  void bindString(int index, String value);

  void bindLong(int index, long value);

  /** Runs an INSERT and returns the new row id, or -1 when no row was inserted. */
  long executeInsert();

  /** Runs an UPDATE or DELETE and returns the number of rows it changed. */
  int executeUpdateDelete();
}
