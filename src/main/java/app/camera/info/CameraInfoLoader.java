package app.camera.info;

import app.indicator.model.UsageModel;

import android.app.Activity;
import android.hardware.camera2.CameraManager;

import g.k;
import g.l.d;
import g.p.c.h;
import g.p.c.i;
import g.u.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Background job that reads every camera of the usage and posts the resulting blocks to the UI
 * thread.
 */
public final class CameraInfoLoader extends i implements g.p.b.a_2 {

    public final CameraInfoDialogFragment dialog;
    public final CameraManager cameraManager;
    public final UsageModel usageModel;

    @Override
    public Object invoke() {
        List cameraInfos = new ArrayList<>();
        String cameraId = this.usageModel.cameraId;
        if (cameraId == null) {
            h.a();
            throw null;
        }
        // Main camera: cameraId paired with getLensFacing(). A null cameraId throws, and a lens
        // facing of -1 drops the camera.
        CameraInfoDialogFragment.CameraInfo mainCameraInfo = CameraInfoDialogFragment.loadCameraInfoFor(this.dialog, this.cameraManager, cameraId, this.usageModel.getLensFacing());
        if (mainCameraInfo != null) {
            cameraInfos.add(mainCameraInfo);
        }
        // Further cameras: comma-separated ids paired by position with comma-separated lens facings
        String sessionTag = this.usageModel.cameraIdExtras;
        List tags = sessionTag != null ? e_2.a(sessionTag, new String[]{","}, false, 0, 6) : null;
        if (tags != null && !tags.isEmpty()) {
            String sessionType = this.usageModel.lensFacingExtras;
            List types;
            if (sessionType == null || (types = e_2.a(sessionType, new String[]{","}, false, 0, 6)) == null) {
                types = d.e;
            }
            // Counts must match or every extra camera is skipped. "0,1" with "0,2" loads camera 0
            // with lens facing 0 and camera 1 with lens facing 2, while "0,1" with "0" loads none. Ids are not
            // checked against cameraId, so one can appear twice.
            if (tags.size() == types.size()) {
                int index = 0;
                for (Object next : tags) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        g.l.b.c();
                        throw null;
                    }
                    String tag = (String) next;
                    // A type that yields null becomes -1, which loadCameraInfo rejects, so that
                    // entry is dropped.
                    Integer number = e_2.a((String) types.get(index));
                    CameraInfoDialogFragment.CameraInfo cameraInfo = CameraInfoDialogFragment.loadCameraInfoFor(this.dialog, this.cameraManager, tag, number != null ? number.intValue() : -1);
                    if (cameraInfo != null) {
                        cameraInfos.add(cameraInfo);
                    }
                    index = nextIndex;
                }
            }
        }
        // If getActivity() is null by now, the loaded results are discarded.
        Activity activity = this.dialog.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowCameraInfoTask(this, cameraInfos));
        }
        return k.a;
    }

    public CameraInfoLoader(CameraInfoDialogFragment cameraInfoDialogFragment, CameraManager cameraManager, UsageModel usageModel) {
        super(0);
        this.dialog = cameraInfoDialogFragment;
        this.cameraManager = cameraManager;
        this.usageModel = usageModel;
    }
}
