package app.list;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.history.ui.IndicatorSettings;

import com.google.android.gms.ads.AdView;

import f.b.k.l;

public abstract class BaseAdActivity extends AppCompatActivity {

	@Override
	public void onResume() {
		super.onResume();

		// Ads are shown only when no purchase is recorded.
		CharSequence purchaseId = IndicatorSettings.instance.getPurchaseId();
		if (purchaseId == null || purchaseId.length() == 0) {
			a.c.b.a.a.g_2 adView = getAdView();
			if (adView != null) {
				View adContainer = getAdContainer();
				if (adContainer != null) {
					l.i.d(adContainer);
				}

				// adLoaded limits the ad request to once per activity instance. Later resumes only
				// call l.i.d on the container again.
				if (!adLoaded) {
					adLoaded = true;
					adView.a(new a.c.b.a.a.e_2.a_2()
							.a());
				}
			}
		} else {
			a.c.b.a.a.g_2 adView = getAdView();
			if (adView != null) {
				View adContainer = getAdContainer();
				if (adContainer != null) {
					l.i.c(adContainer);
				}
				adView.b();
			}
		}
	}

	public abstract AdView getAdView();

	public abstract View getAdContainer();

	public boolean adLoaded = false;
}
