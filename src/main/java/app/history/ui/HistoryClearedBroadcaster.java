package app.history.ui;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class HistoryClearedBroadcaster implements Runnable {
    public final Context owner;

    public HistoryClearedBroadcaster(Context context) {
        this.owner = context;
    }

    /**
     * Sends the history-cleared action with no extras through the owner's broadcast manager.
     */
    @Override
    public final void run() {
        LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("com.jallevia.receiver.ACTION_HISTORY_CLEARED"));
    }
}
