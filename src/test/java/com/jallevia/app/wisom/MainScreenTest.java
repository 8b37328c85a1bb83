/*
 * Robolectric tests for the splash screen, the main history screen, a custom host of the history
 * list, and the main screen's buttons, run against the app's database and shadowed system
 * services. Records are seeded straight through the usage DAO with add, and screens are built with
 * Robolectric. settle alternates real sleeps with main-looper idling so that background loads can
 * post their results before the assertions run. rows and text read the bound list rows, and
 * SearchTest and OopsServiceTest reuse add, settle, rows and text. The default time zone is saved
 * per test instance and restored after each test, because one test switches it to UTC.
 */
package com.jallevia.app.wisom;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.camera.info.CameraInfoDialogFragment;
import app.history.ui.HistoryClearedBroadcaster;
import app.indicator.model.UsageModel;
import app.list.AppListFragment;
import app.list.AppListListener;
import app.usage.store.AppDbHolder;
import app.usage.store.UsageEntity;

import com.jallevia.app.wisom.db.AppDb_Impl;
import com.jallevia.app.wisom.search.SearchActivity;
import com.jallevia.app.wisom.service.OopsService;
import com.jallevia.app.wisom.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, the UTC zone set by the history test would leak into later tests that
        // format times.
        TimeZone.setDefault(zone);
    }

    /** Stores one record as the service does: a camera id marks a camera session, none a mic one. */
    public static void add(String pkg, String name, String camId, long start, long duration) {
        // The resource type written here is what the service tests assert on rows: 1 for camera
        // and 2 for mic. The zeroes and nulls leave the other columns empty.
        AppDbHolder.db.getUsageDao().insert(new UsageEntity(null, pkg, camId == null ? 2 : 1, name, camId, null, 0, null, start, duration));
    }

    /** Lets background work post back to the main thread until done holds (bounded). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Bounded at 60 rounds of 50 ms, about 3 s. A condition that never holds, such as () ->
        // false, simply waits out the full bound, and the caller's own assertion then reports the
        // failure.
        for (int n = 0; n < 60 && !done.getAsBoolean(); n++) {
            // A real sleep, because the loads run on other threads that the main looper shadow
            // does not advance.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the loop, so work posted in the last round is also run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The history rows now bound in the list of the given screen. */
    public static ViewGroup rows(Activity activity) {
        // The view with id recyclerView is read as a container whose first child holds the row
        // views. Its child count is the number of rows currently bound.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    public static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private void usageAccess(int mode) {
        // Writes the usage-stats app-op mode for this app's own uid into the shadow AppOpsManager.
        // The screen and the boot receiver read this mode to decide whether usage access is
        // granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void splashOpensMainAfterDelayAndFinishes() {
        // The same launcher intent is used to check which activity the manifest exposes to the
        // launcher and to build the splash screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // Taken before setup so that the 1500 ms delay is measured from onCreate rather than from
        // after the window is shown.
        long t0 = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Showing the window moves the clock a little: count the delay from onCreate.
        ShadowLooper.idleMainLooper(t0 + 1499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // At 1499 ms nothing has started yet. One more millisecond, reaching 1500 ms, must start
        // MainActivity and finish the splash.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void historyListsRecordsNewestFirstWithIconTimeAndDuration() throws Exception {
        // UTC fixes the formatted start times below. The two starts differ by 1,110,000 ms, which
        // is 18:30, and that matches 13:26:40 to 13:45:10.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        add("org.voice.rec", "Recorder", null, 1714570000000L, 5000);
        add("com.cam.app", "Cam App", "0", 1714571110000L, 65000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both records were added before the screen was built, so its first load is expected to
        // bind exactly two rows.
        settle(() -> rows(main).getChildCount() == 2);
        ViewGroup rows = rows(main);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        // The camera record starts later, so it comes first: the list is ordered newest first.
        assertEquals("Cam App", text(first, R.id.tvName).getText().toString());
        assertEquals("com.cam.app", text(first, R.id.tvPkgName).getText().toString());
        // The duration is printed as minutes:seconds: 65000 ms becomes 01:05, and 5000 ms on the
        // second row becomes 00:05.
        assertEquals("2024-05-01 13:45:10, for 01:05", text(first, R.id.tvStartTime).getText().toString());
        // The icon is the left compound drawable of the name text. A camera record gets the camera
        // icon and a mic record gets the mic icon.
        assertEquals(R.drawable.ic_camera_green_14dp, shadowOf(text(first, R.id.tvName).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Recorder", text(second, R.id.tvName).getText().toString());
        assertEquals("2024-05-01 13:26:40, for 00:05", text(second, R.id.tvStartTime).getText().toString());
        assertEquals(R.drawable.ic_mic_orange_14dp, shadowOf(text(second, R.id.tvName).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.tvEmpty).getVisibility());
        // A tap on a row opens the record's dialog.
        first.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is looked up through the framework fragment manager under the tag
        // DetailUsageFragment.
        assertTrue(main.getFragmentManager().findFragmentByTag("DetailUsageFragment") instanceof CameraInfoDialogFragment);
    }

    /** A screen that hosts the history list and handles a tapped row itself. */
    public static class TapHandlingHost extends androidx.fragment.app.FragmentActivity implements AppListListener {
        /**
         * Set by onItemClick. It is null until a row is tapped.
         */
        UsageModel tapped;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The list fragment is added into this container by id, so the id must be set before
            // the transaction runs.
            container.setId(R.id.loContainer);
            setContentView(container);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The list is added by hand here instead of through MainActivity, so the only handler
            // for a row tap is this activity's onItemClick.
            transaction.doAddOp(R.id.loContainer, AppListFragment.Companion.newInstance(false, ""), "AppListFragment", 2);
            transaction.commit();
        }

        @Override
        public boolean onItemClick(View v, AppListFragment.AppViewHolder vh, UsageModel item) {
            tapped = item;
            // Returning true reports the tap as handled. The test below shows that the list then
            // opens no detail dialog.
            return true;
        }
    }

    @Test
    public void hostScreenThatHandlesARowTapGetsItInsteadOfTheDialog() throws Exception {
        // One camera record, so the host's list binds one row to tap.
        add("com.cam.app", "Cam App", "0", 1000L, 2000);
        TapHandlingHost host = Robolectric.buildActivity(TapHandlingHost.class).setup().get();
        settle(() -> rows(host).getChildCount() == 1);
        rows(host).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.cam.app", host.tapped.clientPackage);
        // The tap went to the host, and no dialog was added under the DetailUsageFragment tag.
        assertNull(host.getFragmentManager().findFragmentByTag("DetailUsageFragment"));
    }

    @Test
    public void emptyHintThenPullToRefreshShowsNewRecord() throws Exception {
        // The database is empty here, so the first load must end in the empty hint and a hidden
        // list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView empty = main.findViewById(R.id.tvEmpty);
        settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_data_with_hint), empty.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView).getVisibility());

        // This record is added after the first load, so it can only appear through the refresh
        // below.
        add("com.cam.app", "Cam App", "0", 1000L, 2000);
        View swipe = main.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A 100 dp pull is converted to pixels with the screen density, so the drag length is the
        // same whatever the configured density.
        float pull = 100 * app.getResources().getDisplayMetrics().density;
        // Down, move and up are sent as one gesture: same down time, events 50 ms and 60 ms later,
        // all at x = 10. They drag straight down by the pull distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
        settle(() -> rows(main).getChildCount() == 1);
        assertEquals(1, rows(main).getChildCount());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recyclerView).getVisibility());
        // After the reload finishes, the refresh spinner must be off again.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
    }

    @Test
    public void historyClearedBroadcastReloadsAndClosingCancelsLoad() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waiting for the empty hint ensures the first load has finished before the record is
        // added, so only the broadcast can bring the record in.
        settle(() -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        add("com.cam.app", "Cam App", "0", 1000L, 2000);
        // Running the broadcaster tells the screen the history changed, which triggers a reload
        // that picks up the new record.
        new HistoryClearedBroadcaster(app).run();
        settle(() -> rows(main).getChildCount() == 1);
        assertEquals(1, rows(main).getChildCount());

        // A load still pending when the screen closes (its query held on the database's lock) is cancelled.
        AppListFragment list = (AppListFragment) main.getFragmentManager().findFragmentByTag("AppListFragment");
        AppDb_Impl db = (AppDb_Impl) AppDbHolder.db;
        // Clearing the generated database's cached DAO makes the next DAO lookup go through the
        // database's lock, which this thread holds below.
        db.usageDao = null;
        Job load;
        // While this monitor is held, the load started next cannot get its DAO and stays pending.
        synchronized (db) {
            list.loadItems();
            // The load is taken as the first child job of the fragment's coroutine context. It
            // must be captured before the screen is destroyed.
            load = SequencesKt.first(JobKt.getJob(list.getCoroutineContext()).getChildren());
            // Destroying the screen while the load is still blocked is what should cancel it. The
            // lock is released only after the destroy.
            controller.pause().stop().destroy();
        }
        settle(() -> !load.isActive());
        // Finished is not enough: the job must have ended by cancellation rather than by
        // completing its query.
        assertTrue(load.isCancelled());
    }

    @Test
    public void usageAccessWarningFollowsGrantOnResume() {
        // Usage access is left at the default mode, which the screen treats as not granted.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loWarningServiceNotStarting).getVisibility());
        // Without usage access the screen shows the warning and starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Pause and resume make the screen check usage access again. Now that access is granted,
        // it hides the warning and starts OopsService.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.loWarningServiceNotStarting).getVisibility());
        assertEquals(OopsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenUsageSettingsSearchAndSettings() {
        // Without usage access, the button that opens the usage-access settings is reachable.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No settings screen resolves the usage-access intent: the click starts nothing.
        main.findViewById(R.id.tvStartService).performClick();
        // No resolver is registered for the usage-access intent yet.
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent usage = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.UsageAccessSettings";
        // Registering a resolver for the usage-access settings intent makes the same click start
        // that intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usage, info);
        main.findViewById(R.id.tvStartService).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.tvSearch).performClick();
        // getNextStartedActivity consumes each started intent, so every assertion sees only the
        // intent from the click just before it.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ibSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
