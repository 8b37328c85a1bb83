package app.camera.info;

import java.util.List;

/**
 * Posted to the UI thread by CameraInfoLoader; adds the loaded blocks only if dialog.isAdded()
 * holds when it runs.
 */
public final class ShowCameraInfoTask implements Runnable {

    public final CameraInfoLoader loader;
    public final List cameraInfos;

    public ShowCameraInfoTask(CameraInfoLoader cameraInfoLoader, List list) {
        this.loader = cameraInfoLoader;
        this.cameraInfos = list;
    }

    @Override
    public final void run() {
        if (this.loader.dialog.isAdded()) {
            CameraInfoDialogFragment.addCameraInfoViews(this.loader.dialog, this.cameraInfos);
        }
    }
}
