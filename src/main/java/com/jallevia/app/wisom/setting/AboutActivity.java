/*
 * About screen. It inflates activity_about and makes ibBack close the screen and the more-apps
 * text open a store publisher search, both through AboutLinkListener with type codes 0 and 1. It
 * also fills the version line from a fixed version text plus IndicatorSettings' package code, and
 * renders the icon credit string as HTML. Views are looked up through findCachedView, a per-id
 * store of findViewById results.
 */
package com.jallevia.app.wisom.setting;

import app.history.ui.IndicatorSettings;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallevia.app.wisom.R;

import java.util.HashMap;

public final class AboutActivity extends Activity {
    public final String getDeveloperName(){
        return "SampleDevStudio";
    }

    // Accessor used by AboutLinkListener to build the store search links.
    public static final String getDeveloperNameOf(AboutActivity activity) {
        // The call's result is discarded and the literal below is returned, so changing
        // getDeveloperName alone doesn't change the store links.
        activity.getDeveloperName();
        return "SampleDevStudio";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        ImageButton ibBack = (ImageButton)this.findCachedView(R.id.ibBack);
        if(ibBack != null)ibBack.setOnClickListener(new AboutLinkListener(0,this));

        TextView tvMoreApps = (TextView)this.findCachedView(R.id.tvMoreAppsFromJallevia);
        if(tvMoreApps != null)tvMoreApps.setOnClickListener(new AboutLinkListener(1,this));

        TextView tvVersion = (TextView)this.findCachedView(R.id.tvVersion);
        // The resource is formatted with two arguments in order: the fixed version text, then the
        // package code from IndicatorSettings.instance.
        if(tvVersion != null)tvVersion.setText(this.getString(R.string.setting_about_version_, "0.9.0", IndicatorSettings.instance.getPackageCode(this)));


        TextView tvIconCredit = (TextView)this.findCachedView(R.id.tvIconCredit);
        if(tvIconCredit != null) {
            String creditHtml = this.getString(R.string.credit_icon_html);
            // Html.fromHtml without flags is deprecated from API 24, so the flagged compact form
            // is used there and the old call only on earlier versions.
            tvIconCredit.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(creditHtml, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(creditHtml));
        }
    }
    public HashMap viewCache;

    /**
     * Same per-id lookup store as in SearchActivity. A found view is reused and a null result is
     * looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) { viewCache = new HashMap(); }

        View v = (View)viewCache.get(viewId);
        if (v == null ) {
            v = findViewById(viewId);
            viewCache.put(viewId, v);
        }
        return v;
    }
}
