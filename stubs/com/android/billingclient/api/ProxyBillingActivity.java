// Stand-in for Play Billing's ProxyBillingActivity: with no Play Store purchase screen here, the flow ends with
// BillingCatalogue's answer (by default cancelled), sent to the client's result receiver and so to its listener.
package com.android.billingclient.api;

import a.b.a.a.BillingCatalogue;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (savedInstanceState == null && receiver != null) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", BillingCatalogue.flowResponseCode);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(BillingCatalogue.flowPurchases));
            receiver.send(BillingCatalogue.flowResponseCode, answer);
        }
        // Finishes at once, whereas Play Billing keeps this activity open until the Play Store
        // purchase screen returns.
        finish();
    }
}
