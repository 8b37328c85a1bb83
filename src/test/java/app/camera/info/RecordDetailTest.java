/*
 * Robolectric tests that feed OopsService simulated microphone and camera activity, then open the
 * history screen and check the detail dialog built from the stored record. open starts
 * MainActivity, waits for the history rows that load off the main thread, taps the first row and
 * returns the fragment found under the "DetailUsageFragment" tag. Each test must create the
 * service and let it store its record before it calls open.
 */
package app.camera.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.app.wisom.MainActivity;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.service.OopsService;
import com.jallevia.app.wisom.service.OopsServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Records stored by the running service, opened from the history list. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

    /** Opens the history, taps the newest row and waits for the dialog and its background load. */
    private static CameraInfoDialogFragment open() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rows = null;
        // Up to 40 rounds of 50 ms, about 2 s, until the list holds a row; each round idles the
        // main looper so that posted results are applied.
        for (int n = 0; n < 40 && (rows == null || rows.getChildCount() == 0); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // The recycler view's first child is taken as the container of the rows.
            rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.recyclerView)).getChildAt(0);
        }
        rows.getChildAt(0).performClick();
        CameraInfoDialogFragment dialog = null;
        // Always runs all 10 rounds, about 500 ms, so the dialog's background load can finish; the
        // last lookup decides what is returned.
        for (int n = 0; n < 10; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = (CameraInfoDialogFragment) main.getFragmentManager().findFragmentByTag("DetailUsageFragment");
        }
        return dialog;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void micRecordShowsTheConfigurationTheServiceStored() throws Exception {
        Application app = OopsServiceTest.device();
        ServiceController<OopsService> service = Robolectric.buildService(OopsService.class).create();
        // recording(9) is reported, 1300 ms pass on the service, then record is called with no
        // recordings; the assertions below expect one stored mic record from CamApp.
        OopsServiceTest.record(app, OopsServiceTest.recording(9));
        OopsServiceTest.pass(service, 1300);
        OopsServiceTest.record(app);
        OopsServiceTest.pass(service, 0);

        CameraInfoDialogFragment dialog = open();
        View root = dialog.getView();
        assertEquals("App: CamApp", text(root, R.id.tvAppName));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardMicrophone).getVisibility());
        assertEquals("Audio source: Microphone", text(root, R.id.tvAudioSource));
        assertEquals("Client audio source: Voice recognition", text(root, R.id.tvClientAudioSource));
        assertEquals("Channel count: 2", text(root, R.id.tvChannelCount));
        assertEquals("Sample rate: 44 kHz", text(root, R.id.tvSampleRate));
        assertEquals("Encoding: PCM 16 bit", text(root, R.id.tvEncoding));
        assertEquals("Channel mask: Stereo", text(root, R.id.tvChannelMask));
        assertEquals("Audio effects (1)", text(root, R.id.tvAudioEffectsTitle));
        assertTrue(text(root, R.id.tvAudioEffects).startsWith("Name: Noise Suppression\n"));
        // A mic-only record gets no camera cards.
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.loCameraInfo)).getChildCount());

        Activity activity = dialog.getActivity();
        root.findViewById(R.id.ibBack).performClick();
        ShadowLooper.idleMainLooper();
        // Back must close the dialog and also remove its fragment, not only hide it.
        assertFalse(dialog.mDialog != null && dialog.mDialog.isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag("DetailUsageFragment"));
    }

    @Test
    public void cameraRecordListsEachCameraItUsed() throws Exception {
        OopsServiceTest.device();
        ServiceController<OopsService> service = Robolectric.buildService(OopsService.class).create();
        // Camera "1" opens, then "0"; after 1300 ms "1" closes, and both appear in the record in
        // the order they opened.
        OopsServiceTest.camera(true, "1");
        OopsServiceTest.camera(true, "0");
        OopsServiceTest.pass(service, 1300);
        OopsServiceTest.camera(false, "1");
        OopsServiceTest.pass(service, 0);

        CameraInfoDialogFragment dialog = open();
        ViewGroup cameras = (ViewGroup) dialog.getView().findViewById(R.id.loCameraInfo);
        // The camera cards fill in after the dialog shows, so this waits up to 20 rounds of 50 ms
        // for both.
        for (int n = 0; n < 20 && cameras.getChildCount() < 2; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cardMicrophone).getVisibility());
        assertEquals(2, cameras.getChildCount());
        assertEquals("Camera 1 (Front)", text(cameras.getChildAt(0), R.id.tvCameraId));
        assertEquals("Camera 0 (Back)", text(cameras.getChildAt(1), R.id.tvCameraId));
        ViewGroup features = (ViewGroup) cameras.getChildAt(0).findViewById(R.id.loContent);
        // The front camera gets four feature rows; only rows 0, 2 and 3 are checked.
        assertEquals(4, features.getChildCount());
        assertEquals("Device: --", ((TextView) features.getChildAt(0)).getText().toString());
        assertEquals("Sensor orientation: 270", ((TextView) features.getChildAt(2)).getText().toString());
        assertEquals("Flash support: true", ((TextView) features.getChildAt(3)).getText().toString());
    }
}
