/*
 * Runnable that hands its stored view to AppUtils.enableRow when run, so that call can be posted
 * for later.
 */
package app.indicator.task;

import android.view.View;

import app.util.AppUtils;

public final class ViewRemovalTask implements Runnable {
    public final View view;

    public ViewRemovalTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        AppUtils.enableRow(view);
    }
}
