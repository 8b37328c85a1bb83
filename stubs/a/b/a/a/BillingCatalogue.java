// Stand-in for the Play Store's billing service (no Play Store here): what the billing stand-in answers from.
package a.b.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only a test sets these. By default nothing is listed, nothing is owned and a purchase flow ends
 * cancelled (response code 1). The client connects only when a test has also registered a Play Store
 * billing service ("com.android.vending", action com.android.vending.billing.InAppBillingService.BIND).
 */
public final class BillingCatalogue {
    /** SkuDetails JSON listed for queries: "productId", "type" ("inapp"), "title", "description", "price", "price_amount_micros". */
    public static final List<String> skuDetails = new CopyOnWriteArrayList<>();
    /** Purchase JSON of the owned in-app items: "productId", "purchaseToken", "purchaseTime", "purchaseState", "acknowledged". */
    public static final List<String> ownedPurchases = new CopyOnWriteArrayList<>();
    /** Response code a purchase flow ends with (0 OK, 1 user cancelled, ...) and the Purchase JSON it returns. */
    public static volatile int flowResponseCode = 1;
    public static final List<String> flowPurchases = new CopyOnWriteArrayList<>();
    /** Purchase tokens the client acknowledged (recorded by the stand-in). */
    public static final List<String> acknowledgedTokens = new CopyOnWriteArrayList<>();

    private BillingCatalogue() {
    }

    public static void reset() {
        skuDetails.clear();
        ownedPurchases.clear();
        flowResponseCode = 1;
        flowPurchases.clear();
        acknowledgedTokens.clear();
    }
}
