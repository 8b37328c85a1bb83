package app.camera.info;

import app.indicator.model.UsageModel;

import android.app.Activity;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Background job that reads every camera of the usage and posts the resulting blocks to the UI
 * thread.
 */
public final class CameraInfoLoader extends Lambda implements Function0 {

    public final CameraInfoDialogFragment dialog;
    public final CameraManager cameraManager;
    public final UsageModel usageModel;

    @Override
    public Object invoke() {
        List cameraInfos = new ArrayList<>();
        String cameraId = this.usageModel.cameraId;
        if (cameraId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Main camera: cameraId paired with getLensFacing(). A null cameraId throws, and a lens
        // facing of -1 drops the camera.
        CameraInfoDialogFragment.CameraInfo mainCameraInfo = CameraInfoDialogFragment.loadCameraInfoFor(this.dialog, this.cameraManager, cameraId, this.usageModel.getLensFacing());
        if (mainCameraInfo != null) {
            cameraInfos.add(mainCameraInfo);
        }
        // Further cameras: comma-separated ids paired by position with comma-separated lens facings
        String cameraIdExtras = this.usageModel.cameraIdExtras;
        List extraCameraIds = cameraIdExtras != null ? StringsKt.split(cameraIdExtras, new String[]{","}, false, 0) : null;
        if (extraCameraIds != null && !extraCameraIds.isEmpty()) {
            String lensFacingExtras = this.usageModel.lensFacingExtras;
            List lensFacings;
            if (lensFacingExtras == null || (lensFacings = StringsKt.split(lensFacingExtras, new String[]{","}, false, 0)) == null) {
                lensFacings = CollectionsKt.emptyList();
            }
            // Counts must match or every extra camera is skipped. "0,1" with "0,2" loads camera 0
            // with lens facing 0 and camera 1 with lens facing 2, while "0,1" with "0" loads none. Ids are not
            // checked against cameraId, so one can appear twice.
            if (extraCameraIds.size() == lensFacings.size()) {
                int index = 0;
                for (Object next : extraCameraIds) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String extraCameraId = (String) next;
                    // A lens facing that yields null becomes -1, which loadCameraInfo rejects, so that
                    // entry is dropped.
                    Integer lensFacing = StringsKt.toIntOrNull((String) lensFacings.get(index));
                    CameraInfoDialogFragment.CameraInfo cameraInfo = CameraInfoDialogFragment.loadCameraInfoFor(this.dialog, this.cameraManager, extraCameraId, lensFacing != null ? lensFacing.intValue() : -1);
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
        return Unit.INSTANCE;
    }

    public CameraInfoLoader(CameraInfoDialogFragment cameraInfoDialogFragment, CameraManager cameraManager, UsageModel usageModel) {
        super(0);
        this.dialog = cameraInfoDialogFragment;
        this.cameraManager = cameraManager;
        this.usageModel = usageModel;
    }
}
