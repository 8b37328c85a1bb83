// Stand-in for Play Services Ads' BaseAdView: loads nothing from any network and shows a plain "Ad" placeholder
// once asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored, whereas Play Services Ads fetches an ad with it.
     */
    public void loadAd(AdRequest request) {
        if (getChildCount() == 0) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
