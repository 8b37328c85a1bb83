/*
 * Drives the settings screen under Robolectric and checks, for each control, the text or state it
 * shows, the value saved in the "sp_settings" preferences and the ACTION_SETTING_CHANGED local
 * broadcast it sends. setUp waits for the app's own settings load, reloads IndicatorSettings and
 * starts collecting those broadcasts in pushed. Clicks are followed by idling the main looper,
 * because broadcasts and dialog results arrive there. The last tests check the history delete,
 * feedback, rating and navigation rows, using the package manager entries that resolvable() adds.
 */
package com.jallevia.app.wisom.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallevia.app.wisom.MainActivity;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.whitelist.WhitelistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.history.ui.IndicatorSettings;
import app.usage.store.AppDbHolder;
import app.usage.store.UsageEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Controls that depend on the indicator switch; the tests expect all of them on together or
     * all off together, as rowOn reports it.
     */
    private static final int[] ROWS = {R.id.loIndicatorPosition, R.id.loIndicatorSize, R.id.loMicIndicatorSize,
            R.id.loCamIndicatorShape, R.id.loFitScreen, R.id.chkBoxFitScreen};
    private Context app;
    private SharedPreferences sp;
    /**
     * Every settings-changed broadcast received during one test; JUnit makes a new instance per
     * test, so the count starts at zero each time.
     */
    private final List<Intent> pushed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settle(); // MyApp loads the settings on a thread of its own
        // Clears the static shape model, which an earlier test may have set, before reloading the
        // settings from the preferences.
        IndicatorSettings.shapeModel = null;
        IndicatorSettings.instance.load(app);
        sp = app.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
        // LocalBroadcastManager delivers on the main looper, so pushed only grows after the looper
        // is idled.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushed.add(intent);
            }
        }, new IntentFilter("com.jallevia.receiver.ACTION_SETTING_CHANGED"));
    }

    /**
     * Gives background work about half a second: ten rounds of a 50 ms sleep, each followed by
     * running whatever was posted to the main looper. AboutTest calls it as well.
     */
    static void settle() throws InterruptedException {
        for (int n = 0; n < 10; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the view with id, runs the main-looper work the click posted, and returns the text of
     * textId as it then reads, so a cycling row can be read one step at a time.
     */
    private static String click(Activity a, int id, int textId) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) a.findViewById(textId)).getText().toString();
    }

    /**
     * A row counts as on only when it is enabled and drawn at full alpha; enabled but dimmed, or
     * the reverse, counts as off.
     */
    private static boolean rowOn(Activity a, int id) {
        View v = a.findViewById(id);
        return v.isEnabled() && v.getAlpha() == 1f;
    }

    /**
     * Registers a made-up handler activity for an intent with this action, data and type in the
     * shadow package manager, so the screen finds an app for it; until a test calls this, nothing
     * resolves.
     */
    private void resolvable(String action, Uri data, String type) {
        Intent intent = new Intent(action);
        intent.setDataAndType(data, type);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.handler";
        ri.activityInfo.name = "com.example.handler.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    @Test
    public void indicatorSwitchAsksForOverlayPermissionThenTurnsOnWhenGranted() {
        SettingActivity a = start();
        Switch sw = a.findViewById(R.id.switchIndicator);
        assertFalse(rowOn(a, R.id.loIndicatorPosition));
        // Without the overlay permission, the click only opens the overlay settings for this
        // package with request code 100, and the switch and the saved flag stay off.
        sw.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.getAction());
        assertEquals("package:" + a.getPackageName(), asked.intent.getDataString());
        assertEquals(100, asked.requestCode);
        assertFalse(sw.isChecked());
        assertFalse(sp.getBoolean("d_i_enabled", false));
        // Coming back still without the permission leaves it off.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(sw.isChecked());

        // The screen checks the permission itself when the result comes back: the same
        // RESULT_CANCELED that left it off before now turns it on, because canDrawOverlays is
        // true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(sw.isChecked());
        assertTrue(sp.getBoolean("d_i_enabled", false));
        for (int id : ROWS) {
            assertTrue(rowOn(a, id));
        }
        // Only the switch turning on sent a broadcast; the refused attempt sent none.
        assertEquals(1, pushed.size());
    }

    @Test
    public void indicatorSwitchWithPermissionTurnsOnAndOffAndIsKept() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity a = start();
        Switch sw = a.findViewById(R.id.switchIndicator);
        // With the permission already granted, the click turns the indicator on directly and
        // starts no activity.
        sw.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(sw.isChecked());
        assertTrue(rowOn(a, R.id.loIndicatorSize));
        assertTrue(sp.getBoolean("d_i_enabled", false));
        assertEquals(1, pushed.size());
        // A new screen shows the saved state.
        assertTrue(((Switch) start().findViewById(R.id.switchIndicator)).isChecked());

        // The first screen is clicked again: turning off saves false, dims every dependent row and
        // sends the second broadcast.
        sw.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sp.getBoolean("d_i_enabled", true));
        for (int id : ROWS) {
            assertFalse(rowOn(a, id));
        }
        assertEquals(2, pushed.size());
    }

    @Test
    public void positionSizesAndFitScreenCycleAreSavedAndPushed() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity a = start();
        assertEquals("Top right", ((TextView) a.findViewById(R.id.tvPosition)).getText().toString());
        // Position cycles Top right, Top left, Top center and back to Top right; after two clicks
        // the saved index is 1, so Top center is stored as 1.
        assertEquals("Top left", click(a, R.id.loIndicatorPosition, R.id.tvPosition));
        assertEquals("Top center", click(a, R.id.loIndicatorPosition, R.id.tvPosition));
        assertEquals(1, sp.getInt("d_i_pos", -1));
        assertEquals("Top right", click(a, R.id.loIndicatorPosition, R.id.tvPosition));
        // The size ring starts at Normal and wraps after Big: six clicks pass Medium, Big, Tiny,
        // Small and Normal and stop on Medium, which is saved as 1.25.
        String[] sizes = {"Medium", "Big", "Tiny", "Small", "Normal", "Medium"};
        for (String size : sizes) {
            assertEquals(size, click(a, R.id.loIndicatorSize, R.id.tvSize));
        }
        assertEquals(1.25f, sp.getFloat("d_i_size_f", 0f), 0f);
        assertEquals("Normal", ((TextView) a.findViewById(R.id.tvMicSize)).getText().toString());
        // The mic size has its own key, "d_i_size_f_mic": three clicks from Normal end on Tiny,
        // saved as 0.5, while the main size stays at 1.25.
        for (String size : new String[]{"Medium", "Big", "Tiny"}) {
            assertEquals(size, click(a, R.id.loMicIndicatorSize, R.id.tvMicSize));
        }
        assertEquals(0.5f, sp.getFloat("d_i_size_f_mic", 0f), 0f);
        assertEquals(1.25f, sp.getFloat("d_i_size_f", 0f), 0f);
        a.findViewById(R.id.chkBoxFitScreen).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sp.getBoolean("d_i_fit_scr", false));
        // One broadcast per change: 3 position clicks, 6 size clicks, 3 mic size clicks and the
        // fit-screen box make 13.
        assertEquals(3 + sizes.length + 3 + 1, pushed.size());
        // A fresh start of the app reads back what was saved.
        IndicatorSettings.position = 2;
        IndicatorSettings.fitScreen = false;
        IndicatorSettings.instance.load(app);
        SettingActivity again = start();
        assertEquals("Top right", ((TextView) again.findViewById(R.id.tvPosition)).getText().toString());
        assertEquals("Medium", ((TextView) again.findViewById(R.id.tvSize)).getText().toString());
        assertEquals("Tiny", ((TextView) again.findViewById(R.id.tvMicSize)).getText().toString());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.chkBoxFitScreen)).isChecked());
    }

    /**
     * Opens the camera shape dialog from its row, checks that the dialog is showing, and returns
     * the first child of the dialog's recyclerView, whose children the test treats as the shape
     * cells.
     */
    private ViewGroup shapeGrid(SettingActivity a) {
        a.findViewById(R.id.loCamIndicatorShape).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Fragment dialog = a.getFragmentManager().findFragmentByTag("CameraIndicatorShapeDialogFragment");
        assertTrue(((app.camera.shape.dialog.CameraIndicatorShapeDialog) dialog).mDialog.isShowing());
        return (ViewGroup) ((ViewGroup) dialog.getView().findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /**
     * Resource id that the preview ImageView's drawable was created from, as recorded by
     * Robolectric's shadow drawable.
     */
    private static int previewRes(SettingActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.ivCameShapePreview)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shapeDialogSelectsAndResetsTheCameraShape() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity a = start();
        // Nothing chosen yet: the default camera dot.
        assertEquals("Default", ((TextView) a.findViewById(R.id.tvCamShape)).getText().toString());
        assertEquals(R.drawable.bg_camera_indicator, previewRes(a));
        ViewGroup grid = shapeGrid(a);
        assertEquals(12, grid.getChildCount());
        ((ViewGroup) grid.getChildAt(1)).getChildAt(2).performClick(); // the 8th shape
        ShadowLooper.idleMainLooper();
        // Picking a cell closes the dialog (its fragment is gone), labels the shape Custom, and
        // puts the cell's drawable resource id both in the preview and under "c_shape_res".
        assertNull(a.getFragmentManager().findFragmentByTag("CameraIndicatorShapeDialogFragment"));
        assertEquals("Custom", ((TextView) a.findViewById(R.id.tvCamShape)).getText().toString());
        assertEquals(R.drawable.ic_cm_shape_8, previewRes(a));
        assertEquals(R.drawable.ic_cm_shape_8, sp.getInt("c_shape_res", 0));
        // The chosen shape is marked when the grid opens again; reset goes back to the default.
        grid = shapeGrid(a);
        View cell = ((ViewGroup) grid.getChildAt(1)).getChildAt(2);
        // The selected cell is marked by its background, the bg_selected_shape_stroke drawable.
        assertEquals(R.drawable.bg_selected_shape_stroke, shadowOf(cell.getBackground()).getCreatedFromResId());
        android.app.Fragment dialog = a.getFragmentManager().findFragmentByTag("CameraIndicatorShapeDialogFragment");
        // Reset does not remove the preference: it stores the default bg_camera_indicator resource
        // id, as the last assert shows.
        dialog.getView().findViewById(R.id.tvReset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Default", ((TextView) a.findViewById(R.id.tvCamShape)).getText().toString());
        assertEquals(R.drawable.bg_camera_indicator, previewRes(a));
        assertEquals(R.drawable.bg_camera_indicator, sp.getInt("c_shape_res", 0));
    }

    @Test
    public void deleteHistoryAfterConfirmationEmptiesTheShownList() throws Exception {
        for (int n = 0; n < 2; n++) {
            // Two usage rows with different package names, so the history list on the main screen
            // starts out non-empty.
            AppDbHolder.db.getUsageDao().insert(new UsageEntity(null, "com.example.cam" + n, 1, "Cam", "0", null, 0, null, 1000L * (n + 1), 5000L));
        }
        // The main screen stays alive behind the settings screen, and its empty view is what shows
        // that the delete reached it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View empty = main.findViewById(R.id.tvEmpty);
        assertEquals(View.GONE, empty.getVisibility());
        SettingActivity a = start();
        a.findViewById(R.id.tvDeleteLog).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete all usage history?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete finishes off the main thread; this polls up to 40 times 50 ms, about 2 s,
        // until the main screen shows its empty view.
        for (int n = 0; n < 40 && empty.getVisibility() != View.VISIBLE; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(AppDbHolder.db.getUsageDao().getAll().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void feedbackSendsMailOrSaysNothingCanSendIt() {
        SettingActivity a = start();
        a.findViewById(R.id.tvFeedback).performClick();
        // With nothing able to handle the mail intent, no activity starts and a toast is shown
        // instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No app found to open this.", ShadowToast.getTextOfLatestToast());

        // Once a handler exists for ACTION_SEND of type message/rfc822, the mail intent starts
        // with the address, the subject and a body that includes the app version.
        resolvable(Intent.ACTION_SEND, null, "message/rfc822");
        a.findViewById(R.id.tvFeedback).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Wisom feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 0.9.0"));
    }

    @Test
    public void rateOpensStoreThenWebPageThenSaysNothingCanOpenIt() {
        SettingActivity a = start();
        // Rating tries the market link first and the web page second; with neither resolvable,
        // only the toast appears.
        a.findViewById(R.id.tvRate).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No app found to open this.", ShadowToast.getTextOfLatestToast());

        String web = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        resolvable(Intent.ACTION_VIEW, Uri.parse(web), null);
        // With only the web page resolvable, that URL is opened.
        a.findViewById(R.id.tvRate).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());

        resolvable(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()), null);
        // Once the market link resolves as well, it wins over the web page, which still resolves.
        a.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void whitelistAndAboutRowsOpenTheirScreens() {
        SettingActivity a = start();
        a.findViewById(R.id.tvWhitelist).performClick();
        // Both rows start their activity by class, which is checked through the component of the
        // started intent.
        assertEquals(WhitelistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
