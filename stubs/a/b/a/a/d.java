// Stand-in for Play Billing's BillingClientImpl (obfuscated a.b.a.a.d): binds the Play Store billing service if the
// device has one, and answers from BillingCatalogue (unpaid unless a test says otherwise).
package a.b.a.a;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class d extends c {
    /** State: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_5;
    public String b_3 = "2.1.0";
    public final x d_3;
    public final Context e;
    public a_2 g;
    /** Subscriptions, subscription update, extra params (v6), v9, (unused), pending purchases enabled. */
    public boolean h, i, j, l, o, p;
    public String r;
    /** Receives a purchase flow's answer from ProxyBillingActivity. */
    public final ResultReceiver s;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });

    public d(boolean enablePendingPurchases, Context context, i listener) {
        this.p = enablePendingPurchases;
        this.e = context;
        this.d_3 = new x(context, listener);
        this.s = new ResultReceiver(ui) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                d_3.a().a(resultOf(resultData), purchasesOf(resultData));
            }
        };
    }

    /** isReady */
    public boolean a() {
        return a_5 == 2 && g != null;
    }

    /** The result when no task could be submitted. */
    public g_2 b() {
        return a_5 == 0 || a_5 == 3 ? v.l : v.j;
    }

    /** Runs the task off the main thread; onTimeout runs on the main thread if it is not done in time. */
    public <T> Future<T> a(Callable<T> task, long timeoutMs, Runnable onTimeout) {
        Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        if (onTimeout != null) {
            ui.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, (long) (timeoutMs * 0.95));
        }
        return future;
    }

    /** Reports a failed purchase flow to the purchases-updated listener. */
    public g_2 a(g_2 result) {
        ui.post(() -> d_3.a().a(result, null));
        return result;
    }

    /**
     * Unlike Play Billing's client, which sends the acknowledgement to the Play Store service,
     * this checks the token against BillingCatalogue.ownedPurchases, records it in
     * acknowledgedTokens, and answers response 8 for a token that is not owned.
     */
    @Override
    public void a(a.b.a.a.a_2 params, b listener) {
        if (!a()) {
            listener.a(v.l);
            return;
        }
        String token = params.a;
        if (TextUtils.isEmpty(token)) {
            listener.a(v.result(5, "Invalid purchase token."));
            return;
        }
        Future<Void> future = a(() -> {
            boolean owned = false;
            for (String json : BillingCatalogue.ownedPurchases) {
                owned |= token.equals(new h(json).b());
            }
            if (owned && !BillingCatalogue.acknowledgedTokens.contains(token)) {
                BillingCatalogue.acknowledgedTokens.add(token);
            }
            g_2 result = owned ? v.k : v.result(8, "Item not owned.");
            post(() -> listener.a(result));
            return null;
        }, 30000L, () -> listener.a(v.m));
        if (future == null) {
            listener.a(b());
        }
    }

    void post(Runnable task) {
        ui.post(task);
    }

    /** The Play Store's buy intent for the SKU: ITEM_ALREADY_OWNED (7) when owned, else its purchase screen. */
    Bundle buyIntent(j sku) throws JSONException {
        Bundle bundle = new Bundle();
        for (String json : BillingCatalogue.ownedPurchases) {
            if (sku.c().equals(new h(json).c.optString("productId"))) {
                bundle.putInt("RESPONSE_CODE", 7);
                bundle.putString("DEBUG_MESSAGE", "Item is already owned.");
                return bundle;
            }
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", sku.c());
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    static g_2 resultOf(Bundle bundle) {
        return v.result(a.c.b.a.e.e.b.a(bundle, "BillingClient"), a.c.b.a.e.e.b.b(bundle, "BillingClient"));
    }

    static List<h> purchasesOf(Bundle bundle) {
        ArrayList<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        List<h> purchases = new ArrayList<>();
        for (String json : data) {
            try {
                purchases.add(new h(json));
            } catch (JSONException ex) {
                a.c.b.a.e.e.b.b("BillingClient", "Got an exception trying to decode the purchase: " + ex);
            }
        }
        return purchases;
    }

    /** Connection to the Play Store billing service. */
    public final class a_2 implements ServiceConnection {
        private final e_2 listener;

        public a_2(e_2 listener, Object marker) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a.c.b.a.e.e.b.a("BillingClient", "Billing service connected.");
            h = true;
            i = true;
            j = true;
            l = true;
            a_5 = 2;
            listener.a(v.k);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a.c.b.a.e.e.b.b("BillingClient", "Billing service disconnected.");
            a_5 = 0;
            listener.f();
        }
    }
}
