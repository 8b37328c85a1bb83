/*
 * Robolectric tests of the remove-ads path against the stubbed BillingCatalogue. The settings row
 * opens a package dialog that lists the store's products, and a tap starts the billing flow
 * through ProxyBillingActivity. Purchases reported by the flow, or already owned when the client
 * connects, are saved as IndicatorSettings' purchase id and under gba_pkg in "sp_settings". The
 * ads on the main screen and in the detail dialog stay until a purchase is saved. The catalogue
 * and the purchase id are static, so every test starts and ends by clearing them.
 */
package app.history.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.a.a.BillingCatalogue;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.camera.info.CameraInfoDialogFragment;
import app.indicator.model.UsageModel;
import com.android.billingclient.api.ProxyBillingActivity;
import com.jallevia.app.wisom.MainActivity;
import com.jallevia.app.wisom.MyApp;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.setting.AboutActivity;
import com.jallevia.app.wisom.setting.SettingActivity;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Remove ads (settings row, package dialog, purchase flow, owned purchases) and the ads shown until a purchase. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Fragment tag that the package dialog is added under.
     */
    private static final String TAG = "SelectIAPPackageDialog";
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        BillingCatalogue.reset();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // MyApp's start-up thread loads the settings and then records usage_since: wait for it.
        for (int n = 0; n < 100 && !app.getSharedPreferences("sp_settings", 0).contains("usage_since"); n++) {
            // At most 100 rounds of 20 ms, about 2 s, so the settings are loaded before the test
            // reads them.
            Thread.sleep(20);
        }
        // Cleared only after the wait, once the start-up thread has loaded the settings.
        IndicatorSettings.purchaseId = null;
    }

    /** The purchase id and the catalogue are static: leave none for the next test class. */
    @After
    public void tearDown() {
        BillingCatalogue.reset();
        IndicatorSettings.purchaseId = null;
    }

    /** Idles the main looper until done holds (work on background threads posts back to it), bounded. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // At most 100 rounds of 30 ms, about 3 s; it returns even if done never holds and leaves
        // the failure to the assertions.
        for (int n = 0; n < 100 && !done.getAsBoolean(); n++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Registers the Play Store billing service (before anything starts the connection unless connect). */
    private void playStore(boolean connect) throws Exception {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Billing";
        // Without this resolve info and the binder below, the store counts as missing, as in
        // withoutPlayStoreDialogShowsErrorClosesAndAdsStay.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new Binder());
        if (connect) {
            // Connects here only when connect is set; otherwise the tap on the settings row starts
            // the connection later.
            app.startBillingConnection();
            settle(app::isBillingConnected);
        }
    }

    private static String sku(int n, long micros, String title) {
        // The price text is micros divided by a million: 5000000 gives "$5.0" and 1000000 gives
        // "$1.0".
        return "{\"productId\":\"pkg_" + n + "\",\"type\":\"inapp\",\"title\":\"" + title + "\",\"description\":\"d" + n
                + "\",\"price\":\"$" + micros / 1000000.0 + "\",\"price_amount_micros\":" + micros + "}";
    }

    private static String purchase(int n, long time, int state, boolean acknowledged) {
        // state and acknowledged are written as given; the tests use 1 for a purchase and 4 for a
        // pending one.
        return "{\"productId\":\"pkg_" + n + "\",\"purchaseToken\":\"t" + n + "\",\"purchaseTime\":" + time
                + ",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}";
    }

    private SettingActivity openDialog() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvRemoveAds).performClick();
        settle(() -> {
            Fragment dialog = settings.getFragmentManager().findFragmentByTag(TAG);
            // Stops once the dialog is gone (the error path) or its first package row is visible.
            return dialog == null || dialog.getView().findViewById(R.id.lo1).getVisibility() == View.VISIBLE;
        });
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Ad container visibility and placeholder count of the main screen and of its detail dialog. */
    private static String ads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A detail dialog for a placeholder record, opened only to read its ad card.
        CameraInfoDialogFragment detail = CameraInfoDialogFragment.companion.show(main.getSupportFragmentManager(), new UsageModel("0", "com.x", null));
        ShadowLooper.idleMainLooper();
        View card = detail.getView().findViewById(R.id.cardAd);
        // VISIBLE is 0 and GONE is 8, so "0/1 0/1" means both ad cards show one ad view each and
        // "8/0 8/0" means both are hidden and empty.
        return main.findViewById(R.id.cardAd).getVisibility() + "/" + ((ViewGroup) main.findViewById(R.id.adView)).getChildCount()
                + " " + card.getVisibility() + "/" + ((ViewGroup) detail.getView().findViewById(R.id.adView)).getChildCount();
    }

    @Test
    public void withoutPlayStoreDialogShowsErrorClosesAndAdsStay() throws Exception {
        SettingActivity settings = openDialog();
        // With no store registered, the dialog shows the generic error and removes itself, and the
        // row and the ads stay.
        assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(settings.getFragmentManager().findFragmentByTag(TAG));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvRemoveAds).getVisibility());
        assertEquals("0/1 0/1", ads());
    }

    @Test
    public void dialogListsPackagesByPriceAndPurchaseIsSaved() throws Exception {
        playStore(true);
        // Five products priced at 5, 1, 3, 2 and 4 million micros, some titled with the " (Wisom)"
        // suffix.
        BillingCatalogue.skuDetails.addAll(Arrays.asList(sku(1, 5000000, "Big (Wisom)"), sku(2, 1000000, "Tiny (Wisom)"),
                sku(3, 3000000, "Mid"), sku(4, 2000000, "(Small)"), sku(5, 4000000, "Large (Wisom)")));
        SettingActivity settings = openDialog();
        Fragment dialog = settings.getFragmentManager().findFragmentByTag(TAG);
        View v = dialog.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.lo5).getVisibility());
        // Rows come out by ascending price; "(Wisom)" is cut off and leaves its space, while
        // "(Small)" stays.
        String[] titles = {"Tiny ", "(Small)", "Mid", "Large ", "Big "};
        int[] ids = {R.id.tvPkg1, R.id.tvPkg2, R.id.tvPkg3, R.id.tvPkg4, R.id.tvPkg5};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) v.findViewById(ids[i])).getText().toString());
        }
        // Row 1 is pkg_2, the cheapest product, so it shows that product's price and its
        // description d2.
        assertEquals("$1.0", ((TextView) v.findViewById(R.id.tvPricePkg1)).getText().toString());
        assertEquals("d2", ((TextView) v.findViewById(R.id.tvDescPkg1)).getText().toString());

        BillingCatalogue.flowResponseCode = 0;
        // The flow answers 0 with pkg_2 purchased and already acknowledged.
        BillingCatalogue.flowPurchases.add(purchase(2, 100, 1, true));
        v.findViewById(R.id.lo1).performClick();
        Intent flow = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        // Running the proxy activity delivers the stubbed flow result to the client.
        Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("pkg_2", IndicatorSettings.instance.getPurchaseId());
        assertEquals("pkg_2", app.getSharedPreferences("sp_settings", 0).getString("gba_pkg", null));
        // The purchase was already acknowledged, so no acknowledgement is sent.
        assertTrue(BillingCatalogue.acknowledgedTokens.isEmpty());
    }

    @Test
    public void purchasesUpdatedAnswers() throws Exception {
        // The intent carries the client's s field as result_receiver, so each proxy run below
        // reports to app's billing client without any store connection.
        Intent flow = new Intent(app, ProxyBillingActivity.class)
                .putExtra("result_receiver", ((a.b.a.a.d) app.getBillingClient()).s);
        // Each response code is paired with the toast it must produce, null meaning none; the
        // first code 0 runs with no purchases and so gives the error, the second runs with three
        // purchases.
        int[] codes = {7, 6, 1, 0, 0};
        String[] toasts = {app.getString(R.string.already_purchased), app.getString(R.string.unknown_error), null,
                app.getString(R.string.unknown_error), null};
        for (int i = 0; i < codes.length; i++) {
            ShadowToast.reset();
            BillingCatalogue.flowResponseCode = codes[i];
            if (i == 4) {
                // A pending purchase (state 4) is not saved; of several, the newest is saved last.
                BillingCatalogue.flowPurchases.addAll(Arrays.asList(purchase(5, 300, 4, true), purchase(3, 200, 1, true),
                        purchase(1, 100, 1, true)));
            }
            Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
            ShadowLooper.idleMainLooper();
            // ShadowToast is reset every round, so null here means this round showed no toast.
            assertEquals("code " + codes[i], toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // pkg_5 is pending and skipped; pkg_1 (time 100) and then pkg_3 (time 200) are saved,
        // which leaves pkg_3.
        assertEquals("pkg_3", IndicatorSettings.instance.getPurchaseId());
    }

    @Test
    public void billingFailuresShowUnknownError() throws Exception {
        // The store is registered but not connected, so the tap below starts the connection.
        playStore(false);
        BillingCatalogue.skuDetails.add(sku(1, 1000000, "One"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvRemoveAds).performClick();
        // The dialog waits for the connection; the service drops before it is set up.
        for (int n = 0; n < 50 && app.listeners.isEmpty(); n++) {
            // One task at a time, stopping as soon as a listener is registered, so the drop below
            // comes while the dialog is still waiting.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Drops the first bound connection.
        connection.onServiceDisconnected(null);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(settings.getFragmentManager().findFragmentByTag(TAG));

        // Connected again, the packages are listed; the service drops before a row is tapped.
        ShadowToast.reset();
        // openDialog taps the row again, which connects anew and lists the single package.
        settings = openDialog();
        assertNull(ShadowToast.getTextOfLatestToast());
        connection.onServiceDisconnected(null);
        // The tap after the drop must start no billing flow.
        settings.getFragmentManager().findFragmentByTag(TAG).getView().findViewById(R.id.lo1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(IndicatorSettings.instance.getPurchaseId());
    }

    @Test
    public void ownedPurchaseAtStartIsSavedAcknowledgedAndRemovesAds() throws Exception {
        // Owned before the connection, so the client finds it when it connects.
        BillingCatalogue.ownedPurchases.add(purchase(4, 100, 1, false));
        playStore(true);
        // The acknowledgement posts back to the main thread, so this waits until the token is
        // recorded.
        settle(() -> !BillingCatalogue.acknowledgedTokens.isEmpty());
        assertEquals("pkg_4", IndicatorSettings.instance.getPurchaseId());
        assertEquals(Arrays.asList("t4"), BillingCatalogue.acknowledgedTokens);
        // Once the purchase is saved, both ad cards are hidden and emptied.
        assertEquals("8/0 8/0", ads());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tvRemoveAds).getVisibility());
        assertEquals("Version 0.9.0 P4", text(Robolectric.buildActivity(AboutActivity.class).setup().get(), R.id.tvVersion));
    }

    @Test
    public void failedAcknowledgementIsRetriedTenSecondsLater() throws Exception {
        playStore(true);
        // The flow returns a purchase the store does not list yet, so the first acknowledgement fails.
        BillingCatalogue.flowResponseCode = 0;
        // Not acknowledged, so the client has to acknowledge it.
        BillingCatalogue.flowPurchases.add(purchase(1, 100, 1, false));
        Robolectric.buildActivity(ProxyBillingActivity.class, new Intent(app, ProxyBillingActivity.class)
                .putExtra("result_receiver", ((a.b.a.a.d) app.getBillingClient()).s)).setup();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits until the failed acknowledgement has scheduled its retry exactly 10,000 ms ahead
        // on the main looper.
        settle(() -> main.getNextScheduledTaskTime().toMillis() == SystemClock.uptimeMillis() + 10000);
        assertEquals("pkg_1", IndicatorSettings.instance.getPurchaseId());
        // Now listed as owned, so the retry can succeed.
        BillingCatalogue.ownedPurchases.add(purchase(1, 100, 1, false));
        // Nine seconds on, the retry has not run yet; the next second reaches the 10 s mark and
        // fires it.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(BillingCatalogue.acknowledgedTokens.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle(() -> !BillingCatalogue.acknowledgedTokens.isEmpty());
        assertEquals(Arrays.asList("t1"), BillingCatalogue.acknowledgedTokens);
    }
}
