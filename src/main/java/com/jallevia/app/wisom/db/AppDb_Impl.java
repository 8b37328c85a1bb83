/*
 * Concrete Room database behind AppDb, at schema version 3. It builds the open helper whose
 * delegate creates, drops, pre-migrates and validates the two tables `uge` and `wlst`. It
 * registers both tables with the invalidation tracker. It also lazily creates one DAO per
 * accessor. Room calls createOpenHelper when the database is built, and the delegate's callbacks
 * then run on first creation, destructive migration, migration and open-time validation. Each DAO
 * getter uses double-checked locking on a volatile field, so every caller receives the same
 * instance.
 */
package com.jallevia.app.wisom.db;

import app.usage.store.UsageDao;
import app.usage.store.UsageQueries;
import app.usage.store.WhitelistDao;
import app.usage.store.WhitelistQueries;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  // Holds the single UsageDao once created. It is volatile so the unlocked read in getUsageDao
  // sees a fully constructed object published by another thread.
  public volatile UsageQueries usageDao;

  public volatile WhitelistQueries whitelistDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version Room compares with the version stored in the database file to
    // decide between creating, migrating or just opening.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs only when the database file is new. Each statement uses IF NOT EXISTS, so rerunning
      // it against existing tables leaves them untouched. `uge` gets an autoincrement integer id,
      // while `wlst` is keyed by the text column apn.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        ((FrameworkSQLiteDatabase) _db).mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `uge` (`ext` TEXT, `ext2` TEXT, `ext3` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `clpn` TEXT NOT NULL, `res_type` INTEGER NOT NULL, `cln` TEXT, `cam_id` TEXT, `cam_id_exts` TEXT, `cam_lf` INTEGER NOT NULL, `cam_lf_exts` TEXT, `s_time` INTEGER NOT NULL, `dur` INTEGER NOT NULL)");
        // These casts assume the configured open helper factory yields FrameworkSQLiteDatabase
        // instances; any other implementation would fail here with ClassCastException.
        final FrameworkSQLiteDatabase _frameworkDb = (FrameworkSQLiteDatabase) _db;
        _frameworkDb.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `wlst` (`apn` TEXT NOT NULL, `an` TEXT NOT NULL, `f_cam` INTEGER NOT NULL, `f_mic` INTEGER NOT NULL, `u_d` INTEGER NOT NULL, PRIMARY KEY(`apn`))");
        _frameworkDb.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row 42. Room reads it back on later opens, and it
        // must equal the first hash passed to the helper below, or the schema counts as changed.
        _frameworkDb.mDelegate.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73951b8879e916a280190cb14a12708c')");
      }

      // Used for destructive migration. It removes both tables and then tells every registered
      // callback that data was discarded.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        ((FrameworkSQLiteDatabase) _db).mDelegate.execSQL("DROP TABLE IF EXISTS `uge`");
        ((FrameworkSQLiteDatabase) _db).mDelegate.execSQL("DROP TABLE IF EXISTS `wlst`");
        // The callback list is null when none were registered, so the loop is guarded.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Trigger names are gathered into a list and the cursor is closed before any DROP runs, so
        // the schema is never altered while sqlite_master is being read.
        final List<String> _dropSQL = new ArrayList<String>();
        final FrameworkSQLiteDatabase _frameworkDb = (FrameworkSQLiteDatabase) _db;
        final Cursor _cursor = _frameworkDb.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _dropSQL.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        // Only the FTS content sync triggers are dropped before a migration.
        for (String _drop : _dropSQL) {
          if (_drop.startsWith("room_fts_content_sync_")) {
            _frameworkDb.mDelegate.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected shape of each table with what TableInfo.read finds in the actual
      // file. `uge` is checked first and returns on the first mismatch, so a `wlst` difference is
      // reported only when `uge` already matches. A false result carries the expected and found
      // descriptions for the error Room raises.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUge = new HashMap<String, TableInfo.Column>(13);
        _columnsUge.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The Column arguments are name, SQL type, not-null flag, primary key position and default
        // value. id is nullable with key position 1, matching the INTEGER PRIMARY KEY
        // AUTOINCREMENT column. The other columns use position 0, meaning they are outside the
        // key.
        _columnsUge.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // These not-null flags mirror the NOT NULL clauses in createAllTables. Any drift between
        // the two makes validation fail on every open.
        _columnsUge.put("clpn", new TableInfo.Column("clpn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("res_type", new TableInfo.Column("res_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("cln", new TableInfo.Column("cln", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("cam_id", new TableInfo.Column("cam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("cam_id_exts", new TableInfo.Column("cam_id_exts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("cam_lf", new TableInfo.Column("cam_lf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("cam_lf_exts", new TableInfo.Column("cam_lf_exts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("s_time", new TableInfo.Column("s_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUge.put("dur", new TableInfo.Column("dur", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys or indices, so an index present in the file would
        // make the comparison unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUge = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUge = new TableInfo("uge", _columnsUge, _foreignKeysUge, _indicesUge);
        final TableInfo _existingUge = TableInfo.read(_db, "uge");
        if (!_infoUge.equals(_existingUge)) {
          return new RoomOpenHelper.ValidationResult(false, "uge(com.jallevia.app.wisom.db.UsageModelEntity).\n"
                  + " Expected:\n" + _infoUge + "\n"
                  + " Found:\n" + _existingUge);
        }
        final HashMap<String, TableInfo.Column> _columnsWlst = new HashMap<String, TableInfo.Column>(5);
        // apn is the only key column, so it is position 1.
        _columnsWlst.put("apn", new TableInfo.Column("apn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWlst.put("an", new TableInfo.Column("an", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWlst.put("f_cam", new TableInfo.Column("f_cam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWlst.put("f_mic", new TableInfo.Column("f_mic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWlst.put("u_d", new TableInfo.Column("u_d", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWlst = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWlst = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWlst = new TableInfo("wlst", _columnsWlst, _foreignKeysWlst, _indicesWlst);
        final TableInfo _existingWlst = TableInfo.read(_db, "wlst");
        if (!_infoWlst.equals(_existingWlst)) {
          return new RoomOpenHelper.ValidationResult(false, "wlst(com.jallevia.app.wisom.db.WhitelistModelEntity).\n"
                  + " Expected:\n" + _infoWlst + "\n"
                  + " Found:\n" + _existingWlst);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "73951b8879e916a280190cb14a12708c", "63594fe825778f69d1ab2a444e59882c");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Fails before any helper is created, because the SQLite configuration needs a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, openHelper);
    // The factory supplied in the configuration decides which SQLite implementation is used, and
    // the casts in the delegate depend on that choice.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so the tracker watches
    // just the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "uge","wlst");
  }

  @Override
  public UsageQueries getUsageDao() {
    // The fast path reads without locking. The synchronized block re-checks so that two threads
    // racing on the first call create only one UsageDao.
    if (usageDao != null) {
      return usageDao;
    } else {
      synchronized(this) {
        if(usageDao == null) {
          usageDao = new UsageDao(this);
        }
        return usageDao;
      }
    }
  }

  @Override
  public WhitelistQueries getWhitelistDao() {
    // Uses the same double-checked pattern as getUsageDao, guarding the single WhitelistDao
    // instance.
    if (whitelistDao != null) {
      return whitelistDao;
    } else {
      synchronized(this) {
        if(whitelistDao == null) {
          whitelistDao = new WhitelistDao(this);
        }
        return whitelistDao;
      }
    }
  }
}
