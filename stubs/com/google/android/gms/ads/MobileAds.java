// Stand-in for Play Services Ads' MobileAds: there is no ad network to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start: the ad views load no network content. */
    public static void initialize(Context context) {
    }
}
