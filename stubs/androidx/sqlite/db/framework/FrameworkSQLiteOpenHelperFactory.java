// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelperFactory: opens the file with the platform's SQLiteOpenHelper and hands its hooks to the Callback.
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

  @Override
  public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
    return new Helper(configuration);
  }

  private static final class Helper implements SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper mDelegate;
    private FrameworkSQLiteDatabase mWrapped;

    Helper(SupportSQLiteOpenHelper.Configuration configuration) {
      final SupportSQLiteOpenHelper.Callback callback = configuration.callback;
      // androidx.sqlite passes an error handler that reports corruption to the callback and
      // forwards onConfigure; here the handler is null and onConfigure is not forwarded.
      mDelegate = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          callback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          callback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          callback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
          callback.onOpen(wrap(db));
        }
      };
    }

    // One wrapper per open platform database, so every caller sees the same object.
    private synchronized FrameworkSQLiteDatabase wrap(SQLiteDatabase db) {
      if (mWrapped == null || mWrapped.mDelegate != db) {
        mWrapped = new FrameworkSQLiteDatabase(db);
      }
      return mWrapped;
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
      return wrap(mDelegate.getWritableDatabase());
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
      mDelegate.setWriteAheadLoggingEnabled(enabled);
    }
  }
}
