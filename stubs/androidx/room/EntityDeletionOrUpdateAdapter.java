// Stand-in for androidx Room's EntityDeletionOrUpdateAdapter: binds an entity into the shared DELETE or UPDATE statement and runs it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Unlike Room's adapter, this stub has no handleMultiple for arrays or iterables.
 */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
  public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  protected abstract void bind(SupportSQLiteStatement statement, T entity);

  /** Returns the number of rows deleted or updated. */
  public final int handle(T entity) {
    final SupportSQLiteStatement statement = acquire();
    try {
      bind(statement, entity);
      return statement.executeUpdateDelete();
    } finally {
      release(statement);
    }
  }
}
