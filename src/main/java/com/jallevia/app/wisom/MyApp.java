/*
 * Sets up the app process: it builds the Room database by hand and publishes it in AppDbHolder.db,
 * creates the billing client and starts its connection, then runs settings loading on a background
 * thread and initializes ads. billingClient, billingConnected and listeners are shared by the
 * connection, purchase and acknowledgement paths. Callers that want the connection outcome
 * register through addListener, and each queued listener hears only the next result, because
 * a(g_2) and f() both empty the list afterwards. Purchase results reach a(g_2, List), which sorts
 * them by PurchaseTimeComparator and passes each one to handlePurchase, where it is saved and
 * acknowledged, with one delayed retry.
 */
package com.jallevia.app.wisom;

import a.b.a.a.c;
import a.b.a.a.e_2;
import a.b.a.a.g_2;
import a.b.a.a.i;
import a.b.a.a.v;
import a.b.a.a.x;
import a.b.a.a.y;
import a.c.b.a.e.e.b;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.widget.Toast;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.history.ui.IndicatorSettings;
import app.list.PurchaseQueryTask;
import app.usage.store.AppDbHolder;
import app.util.AppUtils;

import com.google.android.gms.ads.MobileAds;
import com.jallevia.app.wisom.db.AppDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MyApp extends Application implements i, e_2 {
    /**
     * Assigned once in onCreate; the methods below check it for null and skip billing work when it
     * is absent.
     */
    public c billingClient;
    /**
     * Set to true by a(g_2) on a result code of 0 and back to false by f(); callers read it
     * through isBillingConnected.
     */
    public boolean billingConnected;
    public List<e_2> listeners = new ArrayList<>();

    /**
     * A duplicate by equals is not queued twice. Because startBillingConnection follows, the
     * callback hears the outcome of this attempt, or an immediate result when the client is
     * already connected or connecting.
     */
    public final void addListener(e_2 callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        startBillingConnection();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        String databaseName = "ldb";
        if (databaseName.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
        if (applicationContext == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        // Builds the configuration Room's builder would assemble: the framework SQLite helper, an
        // empty migration container, automatic journal mode resolved against the context, and the
        // one IO executor used for both queries and transactions.
        DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, databaseName, new FrameworkSQLiteOpenHelperFactory(), migrations, null, false, journalMode.resolve(applicationContext), executor, executor, false, false, true, null, null, null);
        // Room's generated class name is derived from AppDb. For AppDb in
        // com.jallevia.app.wisom.db this gives com.jallevia.app.wisom.db.AppDb_Impl. A nested
        // Outer.Inner would become Outer_Inner_Impl.
        Class<AppDb> cls = AppDb.class;
        String name = cls.getPackage().getName();
        String canonicalName = cls.getCanonicalName();
        if (!name.isEmpty()) {
            canonicalName = canonicalName.substring(name.length() + 1);
        }
        String replace = canonicalName.replace('.', '_');
        StringBuilder sb = new StringBuilder();
        sb.append(replace);
        sb.append("_Impl");
        String implName = sb.toString();
        Object instance;
        try {
            String fullName;
            if (name.isEmpty()) {
                fullName = implName;
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(name);
                sb3.append(".");
                sb3.append(implName);
                fullName = sb3.toString();
            }
            // newInstance needs an accessible no-argument constructor. Each reflective failure
            // below is rethrown as a RuntimeException, which ends application start.
            instance = Class.forName(fullName).newInstance();
        }
        catch (ClassNotFoundException unused) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("cannot find implementation for ");
            sb4.append(AppDb.class.getCanonicalName());
            sb4.append(". ");
            sb4.append(implName);
            sb4.append(" does not exist");
            throw new RuntimeException(sb4.toString());
        }
        catch (IllegalAccessException unused2) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("Cannot access the constructor");
            sb5.append(AppDb.class.getCanonicalName());
            throw new RuntimeException(sb5.toString());
        }
        catch (InstantiationException unused3) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append("Failed to create an instance of ");
            sb6.append(AppDb.class.getCanonicalName());
            throw new RuntimeException(sb6.toString());
        }
        RoomDatabase database = (RoomDatabase) instance;
        // init applies the configuration and must run before the database is used; only after that
        // is the instance published for the rest of the app.
        database.init(configuration);
        AppDbHolder.db = (AppDb) database;
        billingClient = new a.b.a.a.d(true, this, this);
        startBillingConnection();
        // Runs on the background thread: it loads IndicatorSettings and, when usage access is
        // already granted, records the current time through setUsageSince.
        final class DelayedInit extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                IndicatorSettings.instance.load(MyApp.this);
                Context applicationContext = MyApp.this.getApplicationContext();
                if (AppUtils.hasUsageAccess(applicationContext)) {
                    AppUtils.setUsageSince(MyApp.this, System.currentTimeMillis());
                }
                return Unit.INSTANCE;
            }

            public DelayedInit() {
                super(0);
            }
        }
        // Kotlin's thread helper is called with start true, non-daemon, the default class loader
        // and name, and priority -1, which leaves the priority unchanged. The thread starts at
        // once, so onCreate does not wait for the settings load.
        ThreadsKt.thread(true, false, null, null, -1, new DelayedInit());
        MobileAds.initialize(this);
    }

    // Binds to the Play Store billing service unless already connected or connecting;
    // every outcome other than a successful bind is reported through a(g_2).
    public final void startBillingConnection() {
        c current = billingClient;
        if (current != null) {
            a.b.a.a.d client = (a.b.a.a.d) current;
            g_2 result;
            // An existing valid connection is checked first, then the state value; states 1 and 3
            // are handled as the messages logged for them describe.
            if (client.a()) {
                b.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                result = v.k;
            } else {
                int state = client.a_5;
                if (state == 1) {
                    b.b("BillingClient", "Client is already in the process of connecting to billing service.");
                    result = v.d;
                } else if (state == 3) {
                    b.b("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    result = v.l;
                } else {
                    // The client is marked as connecting before any binding work, so a second call
                    // during this attempt takes the state-1 branch instead of binding again.
                    client.a_5 = 1;
                    x broadcastManager = client.d_3;
                    y receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The flag keeps the purchases-updated receiver from being registered twice
                    // across repeated attempts.
                    if (!receiver.b_3) {
                        context.registerReceiver(receiver.c.b, filter);
                        receiver.b_3 = true;
                    }
                    b.a("BillingClient", "Starting in-app billing setup.");
                    // The connection object is recreated on every attempt and passed to
                    // bindService below as its service connection, with this object as its first
                    // argument.
                    client.g = client.new a_2(this, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Only the first matching service is considered, and it must belong to
                    // com.android.vending; any other outcome falls through to the unavailable
                    // result.
                    List<ResolveInfo> list = client.e.getPackageManager().queryIntentServices(intent, 0);
                    if (list != null && !list.isEmpty()) {
                        ResolveInfo info = list.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = info.serviceInfo.name;
                            String message;
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName component = new ComponentName(packageName, serviceName);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(component);
                                bindIntent.putExtra("playBillingLibraryVersion", client.b_3);
                                // Flag 1 is Context.BIND_AUTO_CREATE. On success the method
                                // returns without calling a(result), so queued listeners wait for
                                // a later callback.
                                if (client.e.bindService(bindIntent, client.g, 1)) {
                                    b.a("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            b.b("BillingClient", message);
                        }
                    }
                    // Each failed path, including an empty or null service query, resets the state
                    // to 0 so a later call can try again.
                    client.a_5 = 0;
                    b.a("BillingClient", "Billing service unavailable on device.");
                    result = v.c;
                }
            }
            // a(result) runs synchronously, so a listener just added through addListener is
            // notified and removed before addListener returns.
            a(result);
        }
    }

    /**
     * A missing purchaseState defaults to 1, so such a purchase counts as handled and is saved. A
     * missing acknowledged field defaults to true, so such a purchase is never acknowledged here.
     */
    public final void handlePurchase(a.b.a.a.h purchase) {
        // A purchaseState of 4 marks a pending purchase; only completed ones are handled.
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
            IndicatorSettings.instance.savePurchase(this, purchase);
            if (!purchase.c.optBoolean("acknowledged", true)) {
                String token = purchase.b();
                c client = billingClient;
                if (client != null) {
                    // This throw escapes handlePurchase and the a(g_2, List) loop that called it,
                    // so any later purchases in that list are skipped.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    a.b.a.a.a_2 params = new a.b.a.a.a_2(null);
                    params.a = token;
                    client.a(params, new a.b.a.a.b() {
                        @Override
                        public final void a(g_2 it) {
                            // Any nonzero code schedules exactly one more attempt through
                            // forwardAcknowledge; a code of 0 needs no follow-up.
                            if (it.a != 0) {
                                MyApp.forwardAcknowledge(MyApp.this, purchase);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void a(g_2 result) {
        // Only a code of 0 marks the client connected and starts PurchaseQueryTask on a new
        // thread, but every code is forwarded to the queued listeners.
        if (result.a == 0) {
            billingConnected = true;
            ThreadsKt.thread(true, false, null, null, -1, new PurchaseQueryTask(this));
        }
        Iterator<e_2> it2 = listeners.iterator();
        while (it2.hasNext()) {
            it2.next().a(result);
        }
        // Clearing the list makes each registration one-shot; a caller must use addListener again
        // to hear a later result.
        listeners.clear();
    }

    @Override
    public void a(g_2 result, List<a.b.a.a.h> list) {
        // Example: code 0 with three purchases sorts them by ascending a() value and handles the
        // smallest first. Code 0 with a null or empty list goes to the else branch.
        if (result.a == 0 && (list != null && !list.isEmpty() ? 0 : 1) == 0) {
            if (list.size() > 1) {
                CollectionsKt.sortWith(list, new PurchaseTimeComparator());
            }
            for (a.b.a.a.h purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            int code = result.a;
            if (code != 1) {
                // Code 1 shows nothing; code 7 shows already_purchased, and every other code,
                // including 0 with no purchases, shows unknown_error in a short toast (duration
                // 0).
                Toast.makeText(this, getString(code == 7 ? R.string.already_purchased : R.string.unknown_error), 0).show();
            }
        }
    }

    public static final void forwardAcknowledge(MyApp app, a.b.a.a.h purchase) {
        // Static bridge used by the acknowledgement callback in handlePurchase.
        app.acknowledgeDelayed(purchase);
    }

    public final c getBillingClient() {
        return billingClient;
    }

    // Retries the acknowledgement after a delay.
    public final void acknowledgeDelayed(a.b.a.a.h purchase) {
        // new Handler() binds to the looper of the calling thread, so that thread must have one.
        // The retry runs 10000 ms later and discards its result through NoOpBillingListener, so no
        // further retry follows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                String token = purchase.b();
                c client = MyApp.this.getBillingClient();
                if (client != null) {
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    a.b.a.a.a_2 params = new a.b.a.a.a_2(null);
                    params.a = token;
                    client.a(params, NoOpBillingListener.INSTANCE);
                }
            }
        }, 10000L);
    }

    public final boolean isBillingConnected() {
        return billingConnected;
    }

    @Override
    public void f() {
        // Resets the connected flag and forwards f() to the queued listeners, then clears them
        // just as a(g_2) does.
        billingConnected = false;
        Iterator<e_2> it2 = listeners.iterator();
        while (it2.hasNext()) {
            it2.next().f();
        }
        listeners.clear();
    }
}
