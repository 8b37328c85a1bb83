/*
 * Shows the main screen, which hosts the app list fragment and wires the three controls to
 * ButtonClickListener. On every resume it refreshes the usage-access warning and the settings
 * icon. Views are read through findCachedViewById, including the ad views that BaseAdActivity asks
 * for.
 */
package com.jallevia.app.wisom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.history.ui.IndicatorSettings;
import app.list.AppListFragment;
import app.list.BaseAdActivity;
import app.util.AppUtils;

import com.google.android.gms.ads.AdView;
import com.jallevia.app.wisom.service.OopsService;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends BaseAdActivity {

    public AppListFragment appListFragment;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // After a configuration change, the fragment manager restores the fragment on its own,
            // so it is found by its tag rather than added a second time.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AppListFragment");
            appListFragment = fragment instanceof AppListFragment ? (AppListFragment) fragment : null;
        }
        if (appListFragment == null) {
            appListFragment = AppListFragment.Companion.newInstance(false, "");
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            AppListFragment listFragment = appListFragment;
            if (listFragment == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            transaction.doAddOp(R.id.loContainer, listFragment, "AppListFragment", 2);
            transaction.commit();
        }
        // Each listener gets this activity as its target; code 0 opens usage-access settings, 1
        // opens search and 2 opens settings.
        TextView tvStartService = (TextView) (findCachedViewById(R.id.tvStartService));
        if (tvStartService != null) {
            tvStartService.setOnClickListener(new ButtonClickListener(0, this));
        }
        TextView tvSearch = (TextView) (findCachedViewById(R.id.tvSearch));
        if (tvSearch != null) {
            tvSearch.setOnClickListener(new ButtonClickListener(1, this));
        }
        ImageButton ibSetting = (ImageButton) (findCachedViewById(R.id.ibSetting));
        if (ibSetting != null) {
            ibSetting.setOnClickListener(new ButtonClickListener(2, this));
        }
    }

    // Looks up a view once and caches it by id.
    public View findCachedViewById(int id) {
        // The map is created on the first lookup. A null from findViewById is also stored, but get
        // then returns null again, so the next call searches once more.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the warning updates after the user returns from the
        // usage-access screen. When access is granted, OopsService is started again; Android
        // delivers this as another start command if the service is already running.
        if (AppUtils.hasUsageAccess(this)) {
            RelativeLayout loWarningServiceNotStarting =
                    (RelativeLayout) (findCachedViewById(R.id.loWarningServiceNotStarting));
            if (loWarningServiceNotStarting != null) {
                AppUtils.hide(loWarningServiceNotStarting);
            }
            startService(new Intent(this, OopsService.class));
        } else {
            RelativeLayout loWarningServiceNotStarting =
                    (RelativeLayout) (findCachedViewById(R.id.loWarningServiceNotStarting));
            if (loWarningServiceNotStarting != null) {
                AppUtils.show(loWarningServiceNotStarting);
            }
        }
        // The settings button shows the logo image while IndicatorSettings reports its settings as
        // opened, and the overflow icon otherwise.
        if (IndicatorSettings.instance.isSettingsOpened()) {
            ImageButton ibSetting = (ImageButton) (findCachedViewById(R.id.ibSetting));
            if (ibSetting != null) {
                ibSetting.setImageResource(R.drawable.img_logo_black_128);
            }
        } else {
            ImageButton ibSetting = (ImageButton) (findCachedViewById(R.id.ibSetting));
            if (ibSetting != null) {
                ibSetting.setImageResource(R.drawable.ic_baseline_more_vert_24);
            }
        }
    }

    @Override
    public AdView getAdView() {
        return (AdView) (findCachedViewById(R.id.adView));
    }

    @Override
    public View getAdContainer() {
        return (CardView) findCachedViewById(R.id.cardAd);
    }
}
