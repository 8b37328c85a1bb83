// Stand-in for androidx Room's SharedSQLiteStatement: the real name of f.q.l, which does the work (acquire a(), release a(statement)).
package androidx.room;

public abstract class SharedSQLiteStatement extends f.q.l {
  public SharedSQLiteStatement(RoomDatabase database) {
    super(database);
  }
}
