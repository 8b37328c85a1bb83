// Stand-in for androidx Room's RoomOpenHelper: creates the tables with the identity hash, recreates them when the version changes with no migration, and checks an existing file's schema and identity on open.
package androidx.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
  private final DatabaseConfiguration mConfiguration;
  private final Delegate mDelegate;
  private final String mIdentityHash;
  private final String mLegacyHash;
  // True between creating the tables in this open and onOpen, which then skips the schema check.
  private boolean mTablesCreated;

  public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash,
                        String legacyHash) {
    super(delegate.version);
    mConfiguration = configuration;
    mDelegate = delegate;
    mIdentityHash = identityHash;
    mLegacyHash = legacyHash;
  }

  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    mDelegate.createAllTables(db);
    writeIdentityHash(db);
    mTablesCreated = true;
  }

  /** No migrations are ever registered, so a version change drops and recreates the tables unless that is forbidden. */
  @Override
  public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
    // Room first looks for a registered migration path; this stub has none and goes straight to
    // the destructive fallback.
    if (mConfiguration.isMigrationRequired(oldVersion, newVersion)) {
      throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
          + " was required but not found.");
    }
    mDelegate.dropAllTables(db);
    mDelegate.createAllTables(db);
    writeIdentityHash(db);
    mTablesCreated = true;
  }

  @Override
  public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
    onUpgrade(db, oldVersion, newVersion);
  }

  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    // Room checks the stored identity hash when room_master_table exists and validates the schema
    // only when it does not; this stub always validates first, then compares the hash.
    if (!mTablesCreated) {
      ValidationResult result = mDelegate.onValidateSchema(db);
      if (!result.isValid) {
        throw new IllegalStateException("The existing database does not match the expected schema: "
            + result.expectedFoundMsg);
      }
      String found = readIdentityHash(db);
      // Room fails when room_master_table holds no hash row; here a missing hash is written
      // instead.
      if (found == null) {
        writeIdentityHash(db);
      } else if (!mIdentityHash.equals(found) && !mLegacyHash.equals(found)) {
        throw new IllegalStateException("Room cannot verify the data integrity: the schema changed but the "
            + "version did not. Expected identity hash: " + mIdentityHash + ", found: " + found);
      }
    }
    mTablesCreated = false;
  }

  private static String readIdentityHash(SupportSQLiteDatabase db) {
    Cursor tables = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
    try {
      if (!tables.moveToFirst()) {
        return null;
      }
    } finally {
      tables.close();
    }
    Cursor cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
    try {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      cursor.close();
    }
  }

  private void writeIdentityHash(SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", new Object[0]);
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {mIdentityHash});
  }

  /** The generated part: the schema of one version of the database. */
  public abstract static class Delegate {
    public final int version;

    public Delegate(int version) {
      this.version = version;
    }

    protected abstract void createAllTables(SupportSQLiteDatabase database);

    protected abstract void dropAllTables(SupportSQLiteDatabase database);

    /** Before and after migrations; none are ever registered, so nothing here calls them. */
    protected abstract void onPreMigrate(SupportSQLiteDatabase database);

    protected abstract void onPostMigrate(SupportSQLiteDatabase database);

    protected abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
  }

  public static class ValidationResult {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public ValidationResult(boolean isValid, String expectedFoundMsg) {
      this.isValid = isValid;
      this.expectedFoundMsg = expectedFoundMsg;
    }
  }
}
