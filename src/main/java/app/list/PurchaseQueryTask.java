/*
 * Blocks the calling thread while it fetches the in-app purchase list from MyApp's billing client,
 * waiting at most five seconds. The list is sorted with PurchaseComparator, and each purchase goes
 * to MyApp.handlePurchase in that order. Every failure path produces a result object with a null
 * list, so only a returned list leads to any handling.
 */
package app.list;

import a.b.a.a.o;
import a.b.a.a.v;

import android.text.TextUtils;

import com.jallevia.app.wisom.MyApp;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Queries the in-app purchases and passes them to the app, oldest first.
public final class PurchaseQueryTask extends Lambda implements Function0 {
    public final MyApp app;

    @Override
    public Object invoke() {
        a.b.a.a.h.a_2 result = null;
        a.b.a.a.c billingClient = this.app.getBillingClient();
        // With no billing client, result stays null and nothing is handled. Unit.INSTANCE is
        // returned in every case.
        if (billingClient != null) {
            a.b.a.a.d clientImpl = (a.b.a.a.d) billingClient;
            if (!clientImpl.a()) {
                // When clientImpl.a() is false, the result carries v.l and no list, so nothing is
                // handled.
                result = new a.b.a.a.h.a_2(v.l, null);
            } else if (TextUtils.isEmpty("inapp")) {
                a.c.b.a.e.e.b.b("BillingClient", "Please provide a valid SKU type.");
                result = new a.b.a.a.h.a_2(v.g, null);
            } else {
                Future future = clientImpl.a(new o(clientImpl, "inapp"), 5000L, null);
                try {
                    // get waits at most 5000 milliseconds for the submitted query.
                    result = (a.b.a.a.h.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    result = new a.b.a.a.h.a_2(v.m, null);
                } catch (Exception e2) {
                    result = new a.b.a.a.h.a_2(v.j, null);
                }
            }
        }
        if (result != null) {
            List list = result.a;
            if (list != null) {
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                // Lists of zero or one element are not sorted, since their order cannot change.
                if (list.size() > 1) {
                    // Sorting happens in place, so the result's own list is reordered before the
                    // loop reads it.
                    CollectionsKt.sortWith(list, new PurchaseComparator());
                }
                for (a.b.a.a.h purchase : (List<a.b.a.a.h>) list) {
                    this.app.handlePurchase(purchase);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public PurchaseQueryTask(MyApp myApp) {
        // Arity zero matches Function0, whose invoke takes no arguments.
        super(0);
        this.app = myApp;
    }
}
