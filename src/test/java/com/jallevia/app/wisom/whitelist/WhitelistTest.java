/*
 * Exercises the whitelist screen against the shared database in AppDbHolder: listing entries,
 * clearing their camera and mic flags, adding installed apps from the picker dialog, and
 * cancelling the load when the screen closes. Database work runs in the background and posts back
 * to the main looper, so every check that depends on it goes through settle(), which idles the
 * looper until a condition holds or fails the test. row() and rows() read a list from the view
 * tree, matching rows by the package name each one shows.
 */
package com.jallevia.app.wisom.whitelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.usage.store.AppDbHolder;
import app.usage.store.WhitelistEntity;
import app.usage.store.WhitelistQueries;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.db.AppDb_Impl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhitelistTest {

    private static WhitelistQueries dao() {
        return AppDbHolder.db.getWhitelistDao();
    }

    /** Idles the main looper until done holds (background DB work posts back to it). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about 5 s, then asserts, so a condition that
        // is never met fails here and not at a later check.
        for (int n = 0; n < 250 && !done.getAsBoolean(); n++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row of a RecyclerView under root that shows pkg, or null. */
    private static View row(View root, String pkg) {
        // The recyclerView's first child is taken as the container of the rows; a row matches when
        // its tvPkgName text equals pkg.
        ViewGroup items = (ViewGroup) ((ViewGroup) root.findViewById(R.id.recyclerView)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (pkg.equals(((TextView) row.findViewById(R.id.tvPkgName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static int rows(View root) {
        return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.recyclerView)).getChildAt(0)).getChildCount();
    }

    @Test
    public void togglesAskBeforeRemovingAndAreWrittenBackOnClose() throws Exception {
        // Alpha has both flags, Beta only camera and None neither; all three are still listed when
        // the screen opens.
        dao().insert(new WhitelistEntity("p.alpha", "Alpha", true, true, 1));
        dao().insert(new WhitelistEntity("p.beta", "Beta", true, false, 2));
        dao().insert(new WhitelistEntity("p.none", "None", false, false, 3));
        ActivityController<WhitelistActivity> c = Robolectric.buildActivity(WhitelistActivity.class).setup();
        WhitelistActivity a = c.get();
        View w = a.getWindow().getDecorView();
        settle(() -> row(w, "p.beta") != null);
        assertEquals(3, rows(w));
        assertEquals("Alpha", ((TextView) row(w, "p.alpha").findViewById(R.id.tvName)).getText().toString());

        // Clearing one of two flags needs no confirmation.
        row(w, "p.alpha").findViewById(R.id.ibMic).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the last flag asks first; Cancel keeps the entry as it was.
        row(w, "p.beta").findViewById(R.id.ibCam).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Beta from the whitelist?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, rows(w));

        row(w, "p.beta").findViewById(R.id.ibCam).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes Beta from the list at once, while its delete reaches the table later,
        // so the test waits for it with settle.
        assertNull(row(w, "p.beta"));
        assertEquals(2, rows(w));
        settle(() -> dao().getByPackageName("p.beta") == null);
        // Alpha's mic flag was cleared on screen but is still true in the table: the toggles are
        // written only when the screen closes.
        assertTrue(dao().getByPackageName("p.alpha").forMic);

        // Closing the screen writes the toggles back and deletes rows with neither flag.
        c.pause().stop().destroy();
        // After destroy, Alpha is written with mic off, and None, which never had a flag, is
        // deleted, leaving one entry.
        settle(() -> dao().getAll().size() == 1 && !dao().getAll().get(0).forMic);
        WhitelistEntity alpha = dao().getAll().get(0);
        assertEquals("p.alpha", alpha.appPkgName);
        assertTrue(alpha.forCamera);
    }

    @Test
    public void addsAnInstalledAppOnceFromThePicker() throws Exception {
        for (String pkg : new String[] {"p.new", "p.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.equals("p.new") ? "New App" : "Two";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        WhitelistActivity a = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        View w = a.getWindow().getDecorView();
        View empty = a.findViewById(R.id.tvEmpty);
        // Nothing is whitelisted yet, so the empty view shows once the load is done.
        settle(() -> empty.getVisibility() == View.VISIBLE);

        View list = openPicker(a);
        settle(() -> row(list, "p.new") != null);
        // The picker header is the app_list_ string formatted with the number of rows the picker
        // lists.
        assertEquals(a.getString(R.string.app_list_, rows(list)),
                ((TextView) list.findViewById(R.id.tvAppList)).getText().toString());

        // The picker stays open after an add, so the same list is clicked again below; an added
        // app gets both flags and its label as its name.
        row(list, "p.new").performClick();
        settle(() -> a.getString(R.string.added).equals(ShadowToast.getTextOfLatestToast()));
        WhitelistEntity added = dao().getByPackageName("p.new");
        assertEquals("New App", added.appName);
        assertTrue(added.forCamera && added.forMic);
        assertNotNull(row(w, "p.new"));
        assertEquals(View.GONE, empty.getVisibility());

        // A further app goes on top of the list now shown.
        row(list, "p.two").performClick();
        settle(() -> row(w, "p.two") != null);
        // The newest entry is the first row of the screen's list.
        assertEquals(row(w, "p.two"), ((ViewGroup) ((ViewGroup) w.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(0));

        // A second add of the same app is refused by the table and reported.
        row(list, "p.new").performClick();
        settle(() -> a.getString(R.string.added_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(w));

        // Opened again, the picker leaves out what is already whitelisted.
        View again = openPicker(a);
        settle(() -> rows(again) > 0);
        assertNull(row(again, "p.new"));
        assertNull(row(again, "p.two"));
    }

    private static View openPicker(WhitelistActivity a) {
        a.findViewById(R.id.fabAdd).performClick();
        ShadowLooper.idleMainLooper();
        return a.getFragmentManager().findFragmentByTag("AddWhitelistDialog").getView();
    }

    @Test
    public void closingTheScreenCancelsItsPendingLoad() throws Exception {
        dao().insert(new WhitelistEntity("p.alpha", "Alpha", true, true, 1));
        // The load's query waits while the DAO is being built under the database's lock: hold it.
        AppDb_Impl db = (AppDb_Impl) AppDbHolder.db;
        db.whitelistDao = null;
        ActivityController<WhitelistActivity> c;
        Job load;
        synchronized (db) {
            c = Robolectric.buildActivity(WhitelistActivity.class).setup();
            // The activity's load is the first child job of its scope; it is blocked on the lock,
            // so it is still pending when the screen is destroyed inside the block.
            load = SequencesKt.first(JobKt.getJob(c.get().scope).getChildren());
            c.pause().stop().destroy();
        }
        WhitelistActivity a = c.get();
        // Once the lock is released the job ends cancelled, and the adapter is still null, so the
        // loaded rows were never delivered to the screen.
        settle(() -> !load.isActive());
        assertTrue(load.isCancelled());
        assertNull(a.adapter);
    }
}
