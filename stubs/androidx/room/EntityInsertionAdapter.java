// Stand-in for androidx Room's EntityInsertionAdapter: binds an entity into the shared INSERT statement and runs it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Unlike Room's adapter, this stub has no batch inserts taking arrays or iterables.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
  public EntityInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  protected abstract void bind(SupportSQLiteStatement statement, T entity);

  public final void insert(T entity) {
    insertAndReturnId(entity);
  }

  /** The new row id, or -1 when the row was not inserted (for example skipped by OR IGNORE). */
  public final long insertAndReturnId(T entity) {
    final SupportSQLiteStatement statement = acquire();
    try {
      bind(statement, entity);
      return statement.executeInsert();
    } finally {
      release(statement);
    }
  }
}
