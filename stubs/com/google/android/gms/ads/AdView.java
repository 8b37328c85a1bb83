// Stand-in for Play Services Ads' AdView: the plain placeholder view of a.c.b.a.a.g_2, usable in XML layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends a.c.b.a.a.g_2 {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
