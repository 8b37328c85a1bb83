// Stand-in for Play Services Ads' MobileAds singleton (obfuscated a.c.b.a.e.a.ej2): there is no ad network to set up.
package a.c.b.a.e.a;

import android.content.Context;

public final class ej2 {
    private static final ej2 instance = new ej2();

    public static ej2 b() {
        return instance;
    }

    /** initialize: nothing to start, the ad views load no network content. */
    public void a(Context context, String appId, Object listener) {
    }
}
