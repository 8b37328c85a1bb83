package app.history.ui;

import android.content.Context;
import android.content.Intent;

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
        f.o.a.a_2.a(this.owner).a(new Intent("com.jallevia.receiver.ACTION_HISTORY_CLEARED"));
    }
}
