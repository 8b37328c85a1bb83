// Stand-in for androidx Room's DatabaseConfiguration under its obfuscated name f.q.a_2 (the builder's 15-argument form).
package f.q;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2 extends DatabaseConfiguration {
  public a_2(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
             h.c migrationContainer, List<RoomDatabase.Callback> callbacks, boolean allowMainThreadQueries,
             h.b journalMode, Executor queryExecutor, Executor transactionExecutor,
             boolean multiInstanceInvalidation, boolean requireMigration,
             boolean allowDestructiveMigrationOnDowngrade, Set<Integer> migrationNotRequiredFrom,
             String copyFromAssetPath, File copyFromFile) {
    super(context, name, sqliteOpenHelperFactory, migrationContainer, callbacks, allowMainThreadQueries,
        journalMode, queryExecutor, transactionExecutor, multiInstanceInvalidation, requireMigration,
        allowDestructiveMigrationOnDowngrade, migrationNotRequiredFrom, copyFromAssetPath, copyFromFile);
  }
}
