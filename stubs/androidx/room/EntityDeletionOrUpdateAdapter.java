// Stand-in for androidx Room's EntityDeletionOrUpdateAdapter: binds an entity into the shared DELETE or UPDATE statement and runs it; a(entity) is the obfuscated handle(entity).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import f.s.a.f_2;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
  public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  protected abstract void bind(SupportSQLiteStatement statement, T entity);

  /** Returns the number of rows deleted or updated. */
  public final int handle(T entity) {
    final f_2 statement = a();
    try {
      bind(statement, entity);
      return statement.executeUpdateDelete();
    } finally {
      a(statement);
    }
  }

  public final int a(T entity) {
    return handle(entity);
  }
}
