// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper with its Configuration, Factory and Callback: opens a database file at a version.
package androidx.sqlite.db;

import android.content.Context;

public interface SupportSQLiteOpenHelper {
  /** Opens (creating or migrating first when needed) and returns the database. */
  SupportSQLiteDatabase getWritableDatabase();

  void setWriteAheadLoggingEnabled(boolean enabled);

  /** What to open: a null name means an in-memory database. */
  final class Configuration {
    public final Context context;
    public final String name;
    public final Callback callback;

    public Configuration(Context context, String name, Callback callback) {
      this.context = context;
      this.name = name;
      this.callback = callback;
    }
  }

  interface Factory {
    SupportSQLiteOpenHelper create(Configuration configuration);
  }

  /** Hooks called while the file is opened; version is the schema version wanted. */
  abstract class Callback {
    public final int version;

    public Callback(int version) {
      this.version = version;
    }

    /**
     * The androidx.sqlite Callback also has onConfigure and onCorruption; this stub lacks both.
     */
    public abstract void onCreate(SupportSQLiteDatabase db);

    public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void onOpen(SupportSQLiteDatabase db);
  }
}
