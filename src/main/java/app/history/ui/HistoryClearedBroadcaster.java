package app.history.ui;

import android.content.Intent;

public final class HistoryClearedBroadcaster implements Runnable {
    public final HistoryController owner;

    public HistoryClearedBroadcaster(HistoryController historyController) {
        this.owner = historyController;
    }

    /**
     * Sends the history-cleared action with no extras, reading the owner's context at run time.
     */
    @Override
    public final void run() {
        f.o.a.a_2.a(this.owner.context).a(new Intent("com.jallevia.receiver.ACTION_HISTORY_CLEARED"));
    }
}
