/*
 * Robolectric tests of OopsService: foreground notifications, stored usage rows, overlay views and
 * start on boot. device sets up an app holding camera and mic plus two cameras, and setUp creates
 * and starts the service. camera fires the camera manager's registered availability callbacks, and
 * record sets the active audio recordings and notifies their callbacks. pass lets real time go by
 * (sessions are timed with System.nanoTime), then drains the main looper and the service's handler
 * thread, so that notification and database writes are done before the assertions.
 * IndicatorSettings.enabled is static, so tearDown resets it after each test.
 */
package com.jallevia.app.wisom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.audiofx.AudioEffect;
import android.os.HandlerThread;
import android.os.Process;
import android.view.WindowManager;

import app.history.ui.IndicatorSettings;
import app.indicator.model.EffectConfig;
import app.indicator.model.UsageModel;
import app.list.AppListFragment;
import app.audio.util.AudioUtils;
import app.usage.store.AppDbHolder;
import app.usage.store.UsageEntity;
import app.usage.store.WhitelistEntity;

import com.jallevia.app.wisom.MainActivity;
import com.jallevia.app.wisom.MainScreenTest;
import com.jallevia.app.wisom.R;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OopsServiceTest {
    /**
     * The package of the app that device installs. Every recording from recording is attributed to
     * it.
     */
    static final String PKG = "com.example.cam";

    Application app;
    ServiceController<OopsService> service;

    /** One installed app holding camera and mic, in the foreground; back camera "0", front camera "1". */
    public static Application device() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // MyApp's start-up thread loads the indicator settings, then records usage_since: let it finish first.
        for (int n = 0; n < 40 && !app.getSharedPreferences("sp_settings", 0).contains("usage_since"); n++) {
            Thread.sleep(25);
        }
        // CamApp is last used at 1. Other tests install apps used at 0 and 2 to check how the
        // foreground app is chosen.
        install(app, PKG, "CamApp", 1, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Facing 0 registers id "0" as the back camera with orientation 90. Facing 1 registers id
        // "1" as the front camera with orientation 270 and a flash.
        for (int facing = 0; facing < 2; facing++) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90 + 180 * facing);
            shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == 1);
            shadowOf(cm).addCamera(String.valueOf(facing), c);
        }
        return app;
    }

    /** Installs an app holding the granted permissions, last used at lastUsed. */
    static void install(Application app, String pkg, String label, long lastUsed, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        // Every requested permission is flagged as granted, so an app installed with no
        // permissions holds neither camera nor mic.
        info.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app.getPackageManager()).installPackage(info);
        // The usage stats cover a window from 0 to Long.MAX_VALUE / 2, so any query interval the
        // service uses will include them. Their lastUsed value decides which app counts as in the
        // foreground.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(lastUsed).build());
    }

    /** A recording with stereo 44.1 kHz PCM 16 bit, source MIC (client source VOICE_RECOGNITION) and one effect. */
    public static AudioRecordingConfiguration recording(int session) {
        AudioFormat format = new AudioFormat.Builder().setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build();
        AudioEffect.Descriptor effect = new AudioEffect.Descriptor("7b491460-8d4d-11e0-bd61-0002a5d5c51b",
                "aa8130e0-66fc-11e0-bad0-0002a5d5c51b", "Pre Processing", "Noise Suppression", "NXP");
        // The recording is attributed to PKG. The session argument is what distinguishes one
        // recording from another in these tests.
        return new AudioRecordingConfiguration(10123, session, 6, format, format, 0, PKG, 0, false, 1,
                new AudioEffect.Descriptor[] {effect}, new AudioEffect.Descriptor[0]);
    }

    public static void record(Application app, AudioRecordingConfiguration... configs) {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The true flag makes the shadow notify the registered recording callbacks. Passing no
        // configs reports that recording stopped.
        shadowOf(am).setActiveRecordingConfigurations(java.util.Arrays.asList(configs), true);
    }

    public static void camera(boolean open, String id) {
        // The callbacks are read from the shadow's static field, because the service registers its
        // own callback with the camera manager.
        Set<CameraManager.AvailabilityCallback> callbacks = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "registeredCallbacks");
        // Copied to an array first, so a callback that registers or unregisters while being called
        // does not disturb the loop.
        for (CameraManager.AvailabilityCallback cb : callbacks.toArray(new CameraManager.AvailabilityCallback[0])) {
            if (open) cb.onCameraUnavailable(id); else cb.onCameraAvailable(id);
        }
    }

    /** Lets ms pass (sessions are timed with System.nanoTime), then waits for the handler thread, main looper and IO writes. */
    public static void pass(ServiceController<OopsService> service, long ms) throws Exception {
        Thread.sleep(ms);
        // The service's own handler thread is read by reflection, so its looper can be idled as
        // well as the main one.
        HandlerThread thread = ReflectionHelpers.getField(service.get(), "handlerThread");
        // Ten rounds of 50 ms add at least 500 ms after the requested ms, so pass(service, 0)
        // still lets real time elapse.
        for (int n = 0; n < 10; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try {
                shadowOf(thread.getLooper()).idle();
            } catch (RuntimeException quit) { // the service stopped and its thread ended
            }
        }
    }

    static int views(WindowManager wm) {
        // Counts the views currently added through the shadowed window manager, which are the
        // overlay dots.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    static List<UsageEntity> rows() {
        return AppDbHolder.db.getUsageDao().getAll();
    }

    @Before
    public void setUp() throws Exception {
        app = device();
        // The service is created and started with flags 0 and start id 1 before every test, so
        // each test begins with the idle notification.
        service = Robolectric.buildService(OopsService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The setting is static, so one test's overlay setting would otherwise carry into the
        // next.
        IndicatorSettings.enabled = false;
    }

    private Notification notification() {
        // The last notification passed to startForeground is the one the service currently shows.
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private void assertNotification(String channel, String title, String text) {
        Notification n = notification();
        assertEquals(channel, n.getChannelId());
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cameraSessionNotifiesAndIsStoredWithCameraIdAndFacing() throws Exception {
        // Before any camera or mic use, the service shows notification 111 on the idle channel
        // with the app's name.
        assertEquals(111, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotification("my_channel_id", app.getString(R.string.app_name), app.getString(R.string.no_app_is_using_camera_mic));

        camera(true, "1");
        pass(service, 0);
        // While a source is in use, the id changes to 115, the channel changes to the active one,
        // and the title becomes the using app's label.
        assertEquals(115, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_camera, app.getString(R.string.the_front)));

        // The same app opening the back camera too: one record listing both.
        camera(true, "0");
        // 1500 ms of real time passes with both cameras open, so the stored duration is at least
        // 1000 ms.
        pass(service, 1500);
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_camera, app.getString(R.string.both_front_and_back)));
        camera(false, "1");
        // Closing "1", the camera opened first, ends the combined session and brings back the idle
        // notification, even though "0" was never reported available.
        pass(service, 0);
        assertNotification("my_channel_id", app.getString(R.string.app_name), app.getString(R.string.no_app_is_using_camera_mic));

        List<UsageEntity> rows = rows();
        assertEquals(1, rows.size());
        UsageEntity row = rows.get(0);
        assertEquals(PKG, row.clientPkgName);
        assertEquals("CamApp", row.clientName);
        assertEquals(1, row.resourceType);
        // The camera opened first fills camId and camLensFacing. The one opened later is kept as
        // strings in the extras columns, "1" being the value of LENS_FACING_BACK.
        assertEquals("1", row.camId);
        assertEquals(CameraCharacteristics.LENS_FACING_FRONT, row.camLensFacing);
        assertEquals("0", row.camIdExtras);
        assertEquals("1", row.camLensFacingExtras);
        assertTrue(row.duration >= 1000);
    }

    @Test
    public void micSessionIsStoredWithItsConfigurationAndShortOnesAreDropped() throws Exception {
        record(app, recording(7));
        // No pass is needed before this check: the notification is updated inside the recording
        // callback.
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_mic));
        record(app);
        pass(service, 0);
        assertNotification("my_channel_id", app.getString(R.string.app_name), app.getString(R.string.no_app_is_using_camera_mic));
        // The recording stopped almost at once, so no row was written for it.
        assertEquals(0, rows().size());

        record(app, recording(8));
        camera(true, "0");
        pass(service, 1200);
        // With camera and mic in use together, the title names camera use and the text names mic
        // use.
        assertNotification("my_channel_id_active", app.getString(R.string.app_is_using_camera_title, "CamApp"),
                app.getString(R.string.app_is_using_mic_title, "CamApp"));
        // Another recording session replaces this one, which is stored with its configuration.
        record(app, recording(9));
        // Session 8 lasted at least 1200 ms and was replaced by session 9, so its row is written
        // with the recording's format as JSON in ext.
        pass(service, 0);
        List<UsageEntity> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).resourceType);
        assertNull(rows.get(0).camId);
        assertEquals(44100, AudioUtils.helper.fromJson(rows.get(0).ext, EffectConfig.class).sampleRate);
        // Stopped with no callback: the poll 2 s after the last callback ends the (short) session.
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // false changes the active list without notifying callbacks, so only the service's own
        // poll can notice that recording stopped.
        shadowOf(am).setActiveRecordingConfigurations(new java.util.ArrayList<>(), false);
        // Moving the clock 2000 ms past the last callback is what makes the poll run. Session 9
        // then ends too short to be stored, which is why the row count stays at 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        pass(service, 0);
        // The camera opened earlier is still in use, so the notification falls back to camera
        // only.
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_camera, app.getString(R.string.the_back)));
        assertEquals(1, rows().size());
    }

    @Test
    public void foregroundAppIsTheNewestHoldingThePermissionAndWhitelistSkipsOnlyItsFlag() throws Exception {
        // Old holds both permissions but was last used at 0. None was used at 2, newer than
        // CamApp's 1, but holds no permissions. Neither should be chosen.
        install(app, "com.example.old", "Old", 0, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        install(app, "com.example.none", "None", 2);
        camera(true, "0");
        // The notification is read without pass, so the camera callback itself updates it.
        assertEquals("CamApp", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        camera(false, "0");
        // With this whitelist entry, camera use by CamApp no longer raises the active
        // notification, as the id 111 below shows. Mic use still does.
        AppDbHolder.db.getWhitelistDao().insert(new WhitelistEntity(PKG, "CamApp", true, false, 1));
        camera(true, "0");
        pass(service, 0);
        assertEquals(111, shadowOf(service.get()).getLastForegroundNotificationId());
        record(app, recording(3));
        pass(service, 0);
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_mic));
    }

    @Test
    public void overlayDotsFollowTheSettingBroadcast() throws Exception {
        // Overlays are permitted and the indicator setting is on, so each source in use adds one
        // overlay view.
        ShadowSettings.setCanDrawOverlays(true);
        IndicatorSettings.instance.setEnabled(true, app);
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        camera(true, "0");
        record(app, recording(4));
        pass(service, 0);
        // Camera and mic in use together give two views.
        assertEquals(2, views(wm));

        IndicatorSettings.instance.setEnabled(false, app);
        // Changing the setting alone is not enough: the service reacts only after
        // sendSettingChanged.
        OopsService.Companion.sendSettingChanged(app);
        pass(service, 0);
        assertEquals(0, views(wm));
        IndicatorSettings.instance.setEnabled(true, app);
        OopsService.Companion.sendSettingChanged(app);
        pass(service, 0);
        assertEquals(2, views(wm));
    }

    @Test
    public void refusedOverlayWithOneSourceInUseKeepsMonitoring() throws Exception {
        // The setting is still on after the overlay permission was revoked: the device refuses the window.
        IndicatorSettings.instance.setEnabled(true, app);
        ShadowSettings.setCanDrawOverlays(false);
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        // The service's window manager field is replaced with a proxy that throws
        // BadTokenException on addView and passes every other call to the real manager.
        ReflectionHelpers.setField(service.get(), "windowManager", java.lang.reflect.Proxy.newProxyInstance(
                WindowManager.class.getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type 2038");
                    }
                    return method.invoke(wm, args);
                }));
        camera(true, "0");
        pass(service, 0);
        // The failed addView must not stop the notification from tracking camera use.
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_camera, app.getString(R.string.the_back)));
        camera(false, "0");
        record(app, recording(6));
        // The camera session is closed before the mic starts, so each source gives its own row
        // once the recording stops.
        pass(service, 1200);
        assertNotification("my_channel_id_active", "CamApp", app.getString(R.string.app_is_using_mic));
        record(app);
        pass(service, 0);
        assertEquals(2, rows().size());
        // No overlay view was ever added, and the camera and mic sessions are still both stored.
        assertEquals(0, views(wm));
    }

    @Test
    public void openSessionsAreStoredWhenTheServiceStops() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        IndicatorSettings.instance.setEnabled(true, app);
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        camera(true, "1");
        record(app, recording(5));
        // Both sessions stay open for at least 1500 ms before the service is destroyed.
        pass(service, 1500);
        // Destroying the service with sessions still open must store both and remove the overlay
        // views.
        service.destroy();
        pass(service, 0);
        assertEquals(0, views(wm));
        List<UsageEntity> rows = rows();
        assertEquals(2, rows.size());
        // The order of the two rows is not fixed, so the mic row is found by its resource type.
        int mic = rows.get(0).resourceType == 2 ? 0 : 1;
        // The mic row stored at shutdown carries Cancelled in ext2.
        assertEquals("Cancelled", rows.get(mic).ext2);
        assertEquals("1", rows.get(1 - mic).camId);
        // Both read back through the history list's load, the mic one with its configuration.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items is the adapter's live list. It is read once and then polled by settle until the
        // load fills it.
        List<UsageModel> items = ((AppListFragment) main.getFragmentManager().findFragmentByTag("AppListFragment")).adapter.items;
        MainScreenTest.settle(() -> items.size() == 2);
        assertEquals(2, items.size());
        // The mic item is the one without a camera id. Its config is parsed back from the stored
        // row.
        assertEquals(44100, items.get(items.get(0).cameraId == null ? 0 : 1).config.sampleRate);
    }

    @Test
    public void bootStartsTheServiceOnlyWithUsageAccess() {
        // Usage access is not changed before the first broadcast, and the receiver starts
        // OopsService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // getNextStartedService consumes the intent, so the null check below sees only what the
        // second broadcast started.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(OopsService.class.getName(), started.getComponent().getClassName());

        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // With usage access at the default mode, the boot broadcast starts no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
