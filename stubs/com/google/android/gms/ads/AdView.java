// Stand-in for Play Services Ads' AdView: the plain placeholder view of BaseAdView, usable in XML layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
