/*
 * Robolectric tests of reopening the Room database file. Rows written through AppDbHolder.db are
 * read back through a second AppDb built over the same file, and a file that holds another schema
 * must fail on first use. open builds each instance from a hand-made DatabaseConfiguration, the
 * way MyApp.onCreate does.
 */
package app.usage.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import com.jallevia.app.wisom.db.AppDb;
import com.jallevia.app.wisom.db.AppDb_Impl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppDbTest {

    /** Builds AppDb over the named file the way MyApp.onCreate does. */
    private static AppDb open(String name) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The file is opened only on the first DAO call, which is where the second test expects
        // the failure.
        AppDb_Impl db = new AppDb_Impl();
        db.init(new DatabaseConfiguration(ctx, name, new FrameworkSQLiteOpenHelperFactory(), new RoomDatabase.MigrationContainer(),
                null, false, RoomDatabase.JournalMode.AUTOMATIC.resolve(ctx), ArchTaskExecutor.getIOThreadExecutor(),
                ArchTaskExecutor.getIOThreadExecutor(), false, false, true, null, null, null));
        return db;
    }

    private static UsageEntity usage(long id, String pkg, String name, long start) {
        // The ext fields are set after construction, so the round trip also covers columns outside
        // the constructor.
        UsageEntity e = new UsageEntity(id, pkg, 2, name, "1", "cam-x", 1, "lf-x", start, 42);
        e.ext = "e1" + id;
        e.ext2 = "e2" + id;
        e.ext3 = "e3" + id;
        return e;
    }

    @Test
    public void fileFromAnEarlierStartOpensWithItsRows() {
        UsageEntity stored = usage(7, "com.cam.app", "Cam App", 1000);
        ((UsageDao) AppDbHolder.db.getUsageDao()).insert(stored);
        WhitelistEntity kept = new WhitelistEntity("p.kept", "Kept", true, false, 5);
        assertTrue(AppDbHolder.db.getWhitelistDao().insert(kept) > 0);
        // The earlier start ends: its connection closes.
        ((FrameworkSQLiteDatabase) ((RoomDatabase) AppDbHolder.db).getOpenHelper().getWritableDatabase()).mDelegate.close();

        // "ldb" must name the file behind AppDbHolder.db, or the rows inserted above would not be
        // found.
        AppDb again = open("ldb");
        UsageEntity read = ((UsageDao) again.getUsageDao()).getAll().get(0);
        assertEquals(stored, read);
        // The ext fields are compared on their own, next to the entity comparison.
        assertEquals(Arrays.asList(stored.ext, stored.ext2, stored.ext3), Arrays.asList(read.ext, read.ext2, read.ext3));
        assertEquals(kept, again.getWhitelistDao().getByPackageName("p.kept"));

        // A package already listed is not added again, and its row stays as it was.
        assertEquals(-1, again.getWhitelistDao().insert(new WhitelistEntity("p.kept", "Other", false, true, 9)));
        assertEquals(Arrays.asList(kept), again.getWhitelistDao().getAll());
    }

    @Test
    public void fileWithAnotherSchemaFailsLoudly() {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase raw = ctx.openOrCreateDatabase("old", 0, null);
        // Tables named uge and wlst with fewer columns, marked as version 3.
        raw.execSQL("CREATE TABLE `uge` (`id` INTEGER PRIMARY KEY, `clpn` TEXT)");
        raw.execSQL("CREATE TABLE `wlst` (`apn` TEXT NOT NULL, PRIMARY KEY(`apn`))");
        raw.setVersion(3);
        raw.close();
        AppDb db = open("old");
        try {
            db.getWhitelistDao().getAll();
            fail("opened a file of another schema");
        } catch (IllegalStateException expected) {
            // The message must name the uge table that does not match.
            assertTrue(expected.getMessage(), expected.getMessage().contains("uge"));
        }
    }
}
