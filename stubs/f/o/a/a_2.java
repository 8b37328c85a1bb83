// Stand-in for androidx LocalBroadcastManager under its obfuscated name f.o.a.a_2: hands on to the real-named one, which holds the registry.
package f.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a_2 {
    private final LocalBroadcastManager manager;

    private a_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** getInstance. */
    public static a_2 a(Context context) {
        return new a_2(LocalBroadcastManager.getInstance(context));
    }

    /** sendBroadcast. */
    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    /** registerReceiver. */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** unregisterReceiver. */
    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
