// Stand-in for androidx Room's DatabaseConfiguration: what the builder chose (file name, open-helper factory, journal mode, migration policy).
package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The migration container, executors, main-thread and multi-instance flags and the copy-from
 * sources are taken but not kept: this stand-in has no migrations, no background invalidation and
 * no prepackaged databases.
 */
public class DatabaseConfiguration {
  public final Context context;
  public final String name;
  public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
  public final List<RoomDatabase.Callback> callbacks;
  public final RoomDatabase.JournalMode journalMode;
  public final boolean requireMigration;
  public final boolean allowDestructiveMigrationOnDowngrade;
  public final Set<Integer> migrationNotRequiredFrom;

  public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                               RoomDatabase.MigrationContainer migrationContainer, List<RoomDatabase.Callback> callbacks,
                               boolean allowMainThreadQueries, RoomDatabase.JournalMode journalMode, Executor queryExecutor,
                               Executor transactionExecutor, boolean multiInstanceInvalidation,
                               boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
                               Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile) {
    this.context = context;
    this.name = name;
    this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
    this.callbacks = callbacks;
    this.journalMode = journalMode;
    this.requireMigration = requireMigration;
    this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;
    this.migrationNotRequiredFrom = migrationNotRequiredFrom;
  }

  /** With no migrations at hand, whether going from one version to another must fail instead of recreating the tables. */
  public boolean isMigrationRequired(int fromVersion, int toVersion) {
    if (fromVersion > toVersion && allowDestructiveMigrationOnDowngrade) {
      return false;
    }
    return requireMigration && (migrationNotRequiredFrom == null || !migrationNotRequiredFrom.contains(fromVersion));
  }
}
