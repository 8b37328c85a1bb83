/*
 * Asks the app's billing client for five configured in-app products, lays them out cheapest first
 * in a bottom-anchored dialog, and launches the billing flow for the row the user taps.
 * Companion.show adds the fragment; onViewCreated then queries at once if billing is connected, or
 * registers the dialog so that a(g_2) queries later. querySkuDetails hands the sorted result to
 * showPackages through access$onSkuDetailsLoaded, and each row's listener class calls back through
 * access$startPurchase into startPurchase. Failed queries end in the unknown_error toast and
 * dismiss(), and all view lookups go through viewCache, which onDestroyView empties.
 */
package app.history.ui;

import a.b.a.a.b0;
import a.b.a.a.j;
import a.b.a.a.k;
import a.b.a.a.m;
import a.b.a.a.n;
import a.b.a.a.p;
import a.b.a.a.v;
import a.b.a.a.z;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.audio.util.AudioUtils;
import app.util.AppUtils;

import com.jallevia.app.wisom.MyApp;
import com.jallevia.app.wisom.R;
import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Dialog that lists up to five in-app packages from the app's billing client and starts a purchase
 * when a row is tapped. a(g_2) re-queries the packages and f() shows an error; both do nothing
 * once isAdded() is false.
 */
public final class SelectIapPackageDialog extends DialogFragment implements a.b.a.a.e_2, CoroutineScope {
    /**
     * Gives static access to show(FragmentManager), which builds a new dialog and adds it under a
     * fixed tag.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids, boxed to Integer keys, to views found under getView(); it stays null until
     * the first findCachedViewById call, and onDestroyView empties it so no view from a destroyed
     * hierarchy is handed out after the view is rebuilt.
     */
    public HashMap viewCache;
    /**
     * Combined with Dispatchers.getMain() in getCoroutineContext() to build the context this class
     * returns as a CoroutineScope.
     */
    public final CompletableJob scope = JobKt.Job(null);

    /**
     * The cache is emptied but kept, so the first lookups after the view is recreated fill it
     * again from the new hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Window sizing is applied here, once the dialog exists, and only while a context is attached.
     */
    @Override
    public void onStart() {
        super.onStart();
        Context context = getContext();
        if (context != null) {
            AudioUtils.sInstance.dpToPx(context, 300.0F);
            Dialog dialog = this.mDialog;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the
                    // dialog spans the screen width and is as tall as its content.
                    window.setLayout(-1, -2);
                    // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge of the
                    // screen.
                    window.setGravity(80);
                }
            }
        }
    }

    /**
     * Asks the billing client for the products named by the pkg_id_1 to pkg_id_5 string resources,
     * as type inapp, and routes the outcomes decided here through the listener below: a non-empty
     * list goes sorted to showPackages, anything else to the unknown_error toast and dismiss().
     * When the activity's application is not a MyApp, or it has no billing client, nothing happens
     * and the dialog stays open.
     */
    public final void querySkuDetails() {
        Activity activity = getActivity();
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        // The instanceof test turns a missing activity or an application of another class into
        // null instead of a ClassCastException.
        MyApp myApplication = (MyApp) (!(application instanceof MyApp) ? null : application);
        if (myApplication != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.pkg_id_1));
            arrayList.add(getString(R.string.pkg_id_2));
            arrayList.add(getString(R.string.pkg_id_3));
            arrayList.add(getString(R.string.pkg_id_4));
            arrayList.add(getString(R.string.pkg_id_5));
            // A copy of the five ids is what z receives with the listener.
            ArrayList<String> arrayList2 = new ArrayList<>(arrayList);
            a.b.a.a.c billingClient = myApplication.getBillingClient();
            if (billingClient != null) {
                k listener = new k() {
                    public final void a(a.b.a.a.g_2 result, List<j> skuDetailsList) {
                        // The answer can arrive after the dialog has stopped passing isAdded(), so
                        // late results are ignored instead of touching views.
                        if (!SelectIapPackageDialog.this.isAdded()) {
                            return;
                        }
                        // A null or empty list covers both failures reported below and a query
                        // that returns nothing. Either way the user sees unknown_error and dismiss()
                        // is called.
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            Toast.makeText(SelectIapPackageDialog.this.getContext(),
                                    SelectIapPackageDialog.this.getString(R.string.unknown_error), 0).show();
                            SelectIapPackageDialog.this.dismiss();
                        } else {
                            // PriceComparator orders by price_amount_micros ascending, so the
                            // cheapest item lands in lo1; sortedWith returns a new list and leaves
                            // skuDetailsList as it was.
                            SelectIapPackageDialog.access$onSkuDetailsLoaded(SelectIapPackageDialog.this,
                                    CollectionsKt.sortedWith(skuDetailsList, new PriceComparator<j>()));
                        }
                    }
                };
                // Same checks the billing client runs before querying the in-app SKU details.
                a.b.a.a.d billingClientImpl = (a.b.a.a.d) billingClient;
                a.b.a.a.g_2 result;
                // If billingClientImpl.a() is false the query is not attempted and v.l is reported
                // to the listener.
                if (!billingClientImpl.a()) {
                    result = v.l;
                } else if (TextUtils.isEmpty("inapp")) {
                    a.c.b.a.e.e.b.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = v.g;
                } else {
                    boolean ignoredFlag = billingClientImpl.o;
                    // A non-null return means the work was handed to z and b0, which both hold the
                    // listener, so this method returns without calling it; a null return falls
                    // through and reports billingClientImpl.b() instead.
                    if (billingClientImpl.a(new z(billingClientImpl, "inapp", arrayList2, null, listener), 30000L,
                            new b0(listener)) != null) {
                        return;
                    }
                    result = billingClientImpl.b();
                }
                // Each result reported here comes with a null list, so whatever result holds, the
                // listener shows unknown_error and closes the dialog.
                listener.a(result, null);
            }
        }
    }

    /**
     * Fills one row per item in list order, starting from lo1: each row is passed to
     * AppUtils.show, gets its title from d() cut before the first "(", its description from a(),
     * its price from b(), and a click listener bound to that item. Rows with no matching item are
     * not touched here, and an empty list changes nothing. It must run while the view exists,
     * because findCachedViewById returns null otherwise and every step is then skipped.
     */
    public final void showPackages(List<? extends j> list) {
        int index = 0;
        for (j item : list) {
            LinearLayout linearLayout;
            String str;
            int end;
            TextView textView;
            // The nested tests send index 1 to lo2, 2 to lo3, 3 to lo4, 4 to lo5, and index 0 to
            // the outermost else branch with lo1.
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            // An index of 5 or more fails this test and fills nothing, so a longer
                            // list shows only its first five items, which after sorting are the
                            // five cheapest.
                            if (index == 4) {
                                linearLayout = (LinearLayout) findCachedViewById(R.id.lo5);
                                if (linearLayout != null) {
                                    AppUtils.show(linearLayout);
                                }
                                str = item.d();
                                // The title is cut at the index StringsKt.indexOf returns for "(".
                                // A result of 0 or below keeps the full item.d() text, so an empty
                                // title is never set. For example, a result of 7 shows characters
                                // 0 to 6.
                                end = StringsKt.indexOf(str, "(", 0, false);
                                if (end <= 0) {
                                    end = item.d().length();
                                }
                                textView = (TextView) findCachedViewById(R.id.tvPkg5);
                                if (textView != null) {
                                    // For example a title "Pack (X)" has its "(" at 5, so the row
                                    // shows "Pack " with the trailing space kept.
                                    textView.setText(item.d().subSequence(0, end));
                                }
                                textView = (TextView) findCachedViewById(R.id.tvDescPkg5);
                                if (textView != null) {
                                    textView.setText(item.a());
                                }
                                textView = (TextView) findCachedViewById(R.id.tvPricePkg5);
                                if (textView != null) {
                                    textView.setText(item.b());
                                }
                                LinearLayout linearLayout2 = (LinearLayout) findCachedViewById(R.id.lo5);
                                if (linearLayout2 != null) {
                                    // The listener holds this dialog and this item, so a tap on
                                    // lo5 starts a purchase for exactly the item shown in it.
                                    linearLayout2.setOnClickListener(new ItemClickListener(this, item));
                                }
                            }
                        } else {
                            // Fourth row, filled the same way as row five but with lo4, tvPkg4,
                            // tvDescPkg4 and tvPricePkg4.
                            linearLayout = (LinearLayout) findCachedViewById(R.id.lo4);
                            if (linearLayout != null) {
                                AppUtils.show(linearLayout);
                            }
                            str = item.d();
                            end = StringsKt.indexOf(str, "(", 0, false);
                            if (end <= 0) {
                                end = item.d().length();
                            }
                            textView = (TextView) findCachedViewById(R.id.tvPkg4);
                            if (textView != null) {
                                textView.setText(item.d().subSequence(0, end));
                            }
                            textView = (TextView) findCachedViewById(R.id.tvDescPkg4);
                            if (textView != null) {
                                textView.setText(item.a());
                            }
                            textView = (TextView) findCachedViewById(R.id.tvPricePkg4);
                            if (textView != null) {
                                textView.setText(item.b());
                            }
                            LinearLayout linearLayout3 = (LinearLayout) findCachedViewById(R.id.lo4);
                            if (linearLayout3 != null) {
                                // FourthPackageClickListener carries the same dialog-and-item pair
                                // as ItemClickListener does on lo5; only the class differs.
                                linearLayout3.setOnClickListener(new FourthPackageClickListener(this, item));
                            }
                        }
                    } else {
                        // Third row, filled the same way with lo3 and its tvPkg3, tvDescPkg3 and
                        // tvPricePkg3 views.
                        linearLayout = (LinearLayout) findCachedViewById(R.id.lo3);
                        if (linearLayout != null) {
                            AppUtils.show(linearLayout);
                        }
                        str = item.d();
                        end = StringsKt.indexOf(str, "(", 0, false);
                        if (end <= 0) {
                            end = item.d().length();
                        }
                        textView = (TextView) findCachedViewById(R.id.tvPkg3);
                        if (textView != null) {
                            textView.setText(item.d().subSequence(0, end));
                        }
                        textView = (TextView) findCachedViewById(R.id.tvDescPkg3);
                        if (textView != null) {
                            textView.setText(item.a());
                        }
                        textView = (TextView) findCachedViewById(R.id.tvPricePkg3);
                        if (textView != null) {
                            textView.setText(item.b());
                        }
                        LinearLayout linearLayout4 = (LinearLayout) findCachedViewById(R.id.lo3);
                        if (linearLayout4 != null) {
                            linearLayout4.setOnClickListener(new ThirdPackageClickListener(this, item));
                        }
                    }
                } else {
                    // Second row, filled the same way with lo2 and its tvPkg2, tvDescPkg2 and
                    // tvPricePkg2 views.
                    linearLayout = (LinearLayout) findCachedViewById(R.id.lo2);
                    if (linearLayout != null) {
                        AppUtils.show(linearLayout);
                    }
                    str = item.d();
                    end = StringsKt.indexOf(str, "(", 0, false);
                    if (end <= 0) {
                        end = item.d().length();
                    }
                    textView = (TextView) findCachedViewById(R.id.tvPkg2);
                    if (textView != null) {
                        textView.setText(item.d().subSequence(0, end));
                    }
                    textView = (TextView) findCachedViewById(R.id.tvDescPkg2);
                    if (textView != null) {
                        textView.setText(item.a());
                    }
                    textView = (TextView) findCachedViewById(R.id.tvPricePkg2);
                    if (textView != null) {
                        textView.setText(item.b());
                    }
                    LinearLayout linearLayout5 = (LinearLayout) findCachedViewById(R.id.lo2);
                    if (linearLayout5 != null) {
                        linearLayout5.setOnClickListener(new SecondPackageClickListener(this, item));
                    }
                }
            } else {
                // First row, which receives the cheapest item because the list arrives sorted by
                // price.
                linearLayout = (LinearLayout) findCachedViewById(R.id.lo1);
                if (linearLayout != null) {
                    AppUtils.show(linearLayout);
                }
                str = item.d();
                end = StringsKt.indexOf(str, "(", 0, false);
                if (end <= 0) {
                    end = item.d().length();
                }
                textView = (TextView) findCachedViewById(R.id.tvPkg1);
                if (textView != null) {
                    textView.setText(item.d().subSequence(0, end));
                }
                textView = (TextView) findCachedViewById(R.id.tvDescPkg1);
                if (textView != null) {
                    textView.setText(item.a());
                }
                textView = (TextView) findCachedViewById(R.id.tvPricePkg1);
                if (textView != null) {
                    textView.setText(item.b());
                }
                LinearLayout linearLayout6 = (LinearLayout) findCachedViewById(R.id.lo1);
                if (linearLayout6 != null) {
                    linearLayout6.setOnClickListener(new FirstPackageClickListener(this, item));
                }
            }
            // The counter advances for every item, including those past the fifth, so list
            // position alone decides the row.
            index++;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Dialog dialog = this.mDialog;
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. Android accepts window features only before
            // content is set, so this stays in onCreate and not in the view callbacks.
            dialog.requestWindowFeature(1);
        }
    }

    /**
     * The cache is created lazily. While getView() is null, lookups return null and nothing is
     * cached. A null result from findViewById is stored but read back as a miss, so it is looked up
     * again next time.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Called through the e_2 interface; the g_2 argument is never read, so any result value leads
     * to the same query.
     */
    @Override
    public void a(a.b.a.a.g_2 g_) {
        // A connection result that arrives after the dialog stops passing isAdded() must not start
        // a query.
        if (!isAdded()) {
            return;
        }
        querySkuDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_fragment_select_iap_pkg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ibBack closes the dialog without starting any purchase.
        ImageButton backButton = (ImageButton) findCachedViewById(R.id.ibBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    SelectIapPackageDialog.this.dismiss();
                }
            });
        }
        Activity activity = getActivity();
        Application application;
        if (activity != null) {
            application = activity.getApplication();
        } else {
            application = null;
        }
        MyApp myApplication = (MyApp) (!(application instanceof MyApp) ? null : application);
        if (myApplication != null) {
            // When billing is already connected the query runs now; otherwise the dialog registers
            // itself through addListener and the query waits for a call to a(g_2).
            if (myApplication.isBillingConnected()) {
                querySkuDetails();
            } else {
                myApplication.addListener(this);
            }
        } else {
            // Without a MyApp there is no billing client to ask, so the dialog closes at once and
            // shows no message.
            dismiss();
        }
    }

    /**
     * Builds a one-item purchase request for skuDetails and runs the billing client's launch
     * checks inline: when they pass, the buy Bundle returned through n, m or p yields a
     * PendingIntent that ProxyBillingActivity is started with. A non-zero response code goes to
     * billingClientImpl.d_3.a(), and the other refusals and failures end in
     * billingClientImpl.a(result). A null skuDetails throws IllegalArgumentException before any
     * billing call, and without a MyApp or a billing client the method does nothing.
     */
    public final void startPurchase(j skuDetails) {
        ArrayList<j> arrayList = new ArrayList<>();
        arrayList.add(skuDetails);
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (arrayList.get(i) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (arrayList.size() > 1) {
            j first = arrayList.get(0);
            String e = first.e();
            int typeCount = arrayList.size();
            for (int i = 0; i < typeCount; i++) {
                if (!e.equals(arrayList.get(i).e())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String f = first.f();
            if (TextUtils.isEmpty(f)) {
                int packageCount = arrayList.size();
                for (int i = 0; i < packageCount; i++) {
                    if (!TextUtils.isEmpty(arrayList.get(i).f())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            } else {
                int packageCount = arrayList.size();
                for (int i = 0; i < packageCount; i++) {
                    if (!f.equals(arrayList.get(i).f())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
        }
        // Everything but the SKU list is set to null, zero or false, so the fields read directly
        // later (a, b, c, e, f, h) hold no values.
        a.b.a.a.f_2 params = new a.b.a.a.f_2(null);
        params.a = null;
        params.b = null;
        params.e = null;
        params.c = null;
        params.d = null;
        params.f = 0;
        params.g = arrayList;
        params.h = false;
        Activity activity = getActivity();
        Application app;
        if (activity != null) {
            app = activity.getApplication();
        } else {
            app = null;
        }
        MyApp myApp = (MyApp) (!(app instanceof MyApp) ? null : app);
        // As in querySkuDetails, a missing MyApp or billing client makes this a silent no-op and
        // the params built above are dropped.
        if (myApp != null) {
            a.b.a.a.c billingClient = myApp.getBillingClient();
            if (billingClient != null) {
                Activity hostActivity = getActivity();
                // getActivity() is read a second time; if the dialog has lost its activity by now,
                // a NullPointerException is thrown instead of launching a flow with no Activity to
                // start it from.
                if (hostActivity == null) {
                    throw new NullPointerException();
                }
                // Validates the purchase parameters and launches the billing flow through the billing client.
                a.b.a.a.d billingClientImpl = (a.b.a.a.d) billingClient;
                a.b.a.a.g_2 result;
                // The labeled blocks steer the outcome: a non-zero response code and a started
                // activity both return from inside, break launch carries an already set result to
                // billingClientImpl.a(result) at the end, and break launchFailed drops to result =
                // v.l first.
                launch: {
                    if (billingClientImpl.a()) {
                        ArrayList<j> paramsSkuDetails = params.d();
                        // Only the first SKU supplies the type, token and package name used below;
                        // with the one-item list built above, that is skuDetails itself.
                        j firstSku = paramsSkuDetails.get(0);
                        String skuType = firstSku.e();
                        // An item of type "subs" is refused with v.n unless billingClientImpl.h is
                        // set.
                        if (skuType.equals("subs") && !billingClientImpl.h) {
                            a.c.b.a.e.e.b.b("BillingClient", "Current client doesn't support subscriptions.");
                            result = v.n;
                        } else {
                            // params.c was set to null above, so hasOldSku is false and the check
                            // on billingClientImpl.i cannot refuse this request.
                            boolean hasOldSku = params.c != null;
                            if (hasOldSku && !billingClientImpl.i) {
                                a.c.b.a.e.e.b.b("BillingClient", "Current client doesn't support subscriptions update.");
                                result = v.o;
                            } else {
                                ArrayList<j> paramsSkuList = params.g;
                                int paramsSkuCount = paramsSkuList.size();
                                boolean allHavePackageName = true;
                                for (int i = 0; i < paramsSkuCount; i++) {
                                    if (paramsSkuList.get(i).f().isEmpty()) {
                                        allHavePackageName = false;
                                        break;
                                    }
                                }
                                // With a, b and e null, f zero and h false, noExtraParams reduces
                                // to !allHavePackageName: an item whose f() is non-empty makes the
                                // request count as having extra params, which then requires
                                // billingClientImpl.j or ends in v.h.
                                boolean noExtraParams = !params.h && params.b == null && params.a == null
                                        && params.e == null && params.f == 0 && !allHavePackageName;
                                if (!noExtraParams && !billingClientImpl.j) {
                                    a.c.b.a.e.e.b.b("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    result = v.h;
                                } else {
                                    // skuNames joins String.valueOf of each item with ", ", so one
                                    // item gives its string form alone and two give "first,
                                    // second".
                                    String skuNames = "";
                                    for (int i = 0; i < paramsSkuDetails.size(); i++) {
                                        String prefix = String.valueOf(skuNames);
                                        String skuText = String.valueOf(paramsSkuDetails.get(i));
                                        int length = prefix.length();
                                        skuNames = new StringBuilder(skuText.length() + length).append(prefix).append(skuText).toString();
                                        if (i < paramsSkuDetails.size() - 1) {
                                            skuNames = String.valueOf(skuNames).concat(", ");
                                        }
                                    }
                                    // 41 is the length of "Constructing buy intent for " (28) plus
                                    // ", item type: " (13), so the builder starts exactly large
                                    // enough for the log line.
                                    int capacity = String.valueOf(skuNames).length() + 41;
                                    int logLength = skuType.length() + capacity;
                                    a.c.b.a.e.e.b.a("BillingClient",
                                            new StringBuilder(logLength).append("Constructing buy intent for ")
                                            .append(skuNames).append(", item type: ").append(skuType).toString());
                                    Callable callable;
                                    // With billingClientImpl.j set, one n callable receives a
                                    // Bundle of options; without it, hasOldSku chooses between m
                                    // and p, neither of which gets a Bundle.
                                    if (billingClientImpl.j) {
                                        boolean supportsApi9 = billingClientImpl.l;
                                        boolean pendingPurchasesEnabled = billingClientImpl.p;
                                        String libraryVersion = billingClientImpl.b_3;
                                        // Optional values are added only when set: empty strings,
                                        // a zero from params.b() and a false params.c() leave
                                        // their keys out, so playBillingLibraryVersion is the one
                                        // key every Bundle here holds.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                                        if (params.b() != 0) {
                                            bundle.putInt("prorationMode", params.b());
                                        }
                                        if (!TextUtils.isEmpty(params.e())) {
                                            bundle.putString("accountId", params.e());
                                        }
                                        if (!TextUtils.isEmpty(params.f())) {
                                            bundle.putString("obfuscatedProfileId", params.f());
                                        }
                                        if (params.c()) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(params.c)) {
                                            bundle.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{params.c})));
                                        }
                                        if (!TextUtils.isEmpty(params.a())) {
                                            bundle.putString("oldSkuPurchaseToken", params.a());
                                        }
                                        // enablePendingPurchases is added only when both
                                        // billingClientImpl.l and billingClientImpl.p are true.
                                        if (supportsApi9 && pendingPurchasesEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (!firstSku.g().isEmpty()) {
                                            bundle.putString("skuDetailsToken", firstSku.g());
                                        }
                                        if (!TextUtils.isEmpty(firstSku.f())) {
                                            bundle.putString("skuPackageName", firstSku.f());
                                        }
                                        if (!TextUtils.isEmpty(billingClientImpl.r)) {
                                            bundle.putString("accountName", billingClientImpl.r);
                                        }
                                        // Each SKU after the first goes into additionalSkus by its
                                        // c(); with the single item built here the list is not
                                        // created.
                                        if (paramsSkuDetails.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(paramsSkuDetails.size() - 1);
                                            for (int i = 1; i < paramsSkuDetails.size(); i++) {
                                                additionalSkus.add(paramsSkuDetails.get(i).c());
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        }
                                        // The version is picked in order: 9 when l is set, else 7
                                        // when params.c() is true, else 6; for example l false and
                                        // params.c() true gives 7.
                                        int apiVersion = 6;
                                        if (billingClientImpl.l) {
                                            apiVersion = 9;
                                        } else if (params.c()) {
                                            apiVersion = 7;
                                        }
                                        callable = new n(billingClientImpl, apiVersion, firstSku, skuType, params, bundle);
                                    } else {
                                        callable = hasOldSku ? new m(billingClientImpl, params, firstSku)
                                                : new p(billingClientImpl, firstSku, skuType);
                                    }
                                    // The wait on the returned Future is bounded to 5000 ms below;
                                    // a late answer raises TimeoutException and ends in v.m.
                                    Future future = billingClientImpl.a(callable, 5000L, null);
                                    launchFailed: {
                                        try {
                                            Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            // Both the response code and the debug message are
                                            // read from the Bundle the callable produced.
                                            int responseCode = a.c.b.a.e.e.b.a(buyBundle, "BillingClient");
                                            String debugMessage = a.c.b.a.e.e.b.b(buyBundle, "BillingClient");
                                            // A non-zero code skips billingClientImpl.a(result):
                                            // it is built into a g_2 with the debug message and
                                            // passed with a null list to
                                            // billingClientImpl.d_3.a(), then the method returns.
                                            if (responseCode != 0) {
                                                // 52 is the 41-character message plus up to 11
                                                // characters for an int, the longest being
                                                // -2147483648.
                                                a.c.b.a.e.e.b.b("BillingClient",
                                                        new StringBuilder(52)
                                                        .append("Unable to buy item, Error response code: ")
                                                        .append(responseCode).toString());
                                                a.b.a.a.g_2.a_2 builder = a.b.a.a.g_2.a();
                                                builder.a = responseCode;
                                                builder.b = debugMessage;
                                                a.b.a.a.g_2 errorResult = builder.a();
                                                billingClientImpl.d_3.a().a(errorResult, null);
                                                return;
                                            }
                                            // On code 0 the PendingIntent stored under BUY_INTENT
                                            // is wrapped in an Intent for ProxyBillingActivity
                                            // along with billingClientImpl.s as result_receiver,
                                            // and hostActivity starts it.
                                            Intent intent = new Intent(hostActivity, ProxyBillingActivity.class);
                                            intent.putExtra("result_receiver", billingClientImpl.s);
                                            intent.putExtra("BUY_INTENT",
                                                    (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                            hostActivity.startActivity(intent);
                                        } catch (TimeoutException | CancellationException e) {
                                            int timeoutLength = String.valueOf(skuNames).length() + 68;
                                            a.c.b.a.e.e.b.b("BillingClient",
                                                    new StringBuilder(timeoutLength)
                                                    .append("Time out while launching billing flow: ; for sku: ")
                                                    .append(skuNames).append("; try to reconnect").toString());
                                            result = v.m;
                                            break launch;
                                        } catch (Exception e) {
                                            int errorLength = String.valueOf(skuNames).length() + 69;
                                            a.c.b.a.e.e.b.b("BillingClient",
                                                    new StringBuilder(errorLength)
                                                    .append("Exception while launching billing flow: ; for sku: ")
                                                    .append(skuNames).append("; try to reconnect").toString());
                                            break launchFailed;
                                        }
                                        // Reached only after startActivity returns; the method
                                        // then ends without calling billingClientImpl.a(result).
                                        a.b.a.a.g_2 okResult = v.k;
                                        return;
                                    }
                                    // Reached only through break launchFailed.
                                    result = v.l;
                                }
                            }
                        }
                    } else {
                        // When billingClientImpl.a() is false no launch is attempted and v.l is
                        // reported.
                        result = v.l;
                    }
                }
                // Receives v.l, v.n, v.o, v.h or v.m from the refusals and failures above; the
                // non-zero code path and the started activity return before this line.
                billingClientImpl.a(result);
            }
        }
    }

    /**
     * Static bridge the four numbered row listeners and ItemClickListener use to call
     * startPurchase on their dialog.
     */
    public static final void access$startPurchase(SelectIapPackageDialog selectIapPackageDialog, j item) {
        selectIapPackageDialog.startPurchase(item);
    }

    /**
     * Static bridge the query callback uses to hand its sorted list to showPackages.
     */
    public static final void access$onSkuDetailsLoaded(SelectIapPackageDialog selectIapPackageDialog, List list) {
        selectIapPackageDialog.showPackages(list);
    }

    /**
     * DialogFragment builds its dialog with this style instead of the default theme.
     */
    @Override
    public int getTheme() {
        return R.style.BaseDialogTheme;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.plus(Dispatchers.getMain());
    }

    /**
     * The other e_2 callback: while the dialog is added it shows the same unknown_error toast as a
     * failed query and closes the dialog.
     */
    @Override
    public void f() {
        if (!isAdded()) {
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getContext(), getString(R.string.unknown_error), 0).show();
        dismiss();
    }

    public static final class Companion {
        /**
         * The DefaultConstructorMarker argument is ignored; the static Companion field is built
         * with null.
         */
        public Companion(DefaultConstructorMarker marker) {}

        /**
         * A SelectIapPackageDialog already registered under the tag gets dismiss() before the new
         * one is added under the same tag. A fragment of another type with that tag is left alone.
         */
        public final SelectIapPackageDialog show(FragmentManager fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("SelectIAPPackageDialog");
            DialogFragment oldDialog = !(fragment instanceof SelectIapPackageDialog) ? null : (SelectIapPackageDialog) fragment;
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            SelectIapPackageDialog dialog = new SelectIapPackageDialog();
            // Each call builds and returns a new instance, added under the same tag that the
            // lookup above reads, so the next call can find and dismiss it.
            dialog.show(fragmentManager, "SelectIAPPackageDialog");
            return dialog;
        }
    }
}
