// Stand-in for androidx Room's InvalidationTracker: names the tables whose changes observers could follow (nothing here observes them).
package androidx.room;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {
  final RoomDatabase mDatabase;
  final String[] mTableNames;

  /**
   * Both maps are ignored here, unlike in Room.
   */
  public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
                             Map<String, Set<String>> viewTables, String... tableNames) {
    mDatabase = database;
    mTableNames = tableNames;
  }
}
