package app.list;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.history.ui.IndicatorSettings;
import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public abstract class BaseAdActivity extends AppCompatActivity {

	@Override
	public void onResume() {
		super.onResume();

		// Ads are shown only when no purchase is recorded.
		CharSequence purchaseId = IndicatorSettings.instance.getPurchaseId();
		if (purchaseId == null || purchaseId.length() == 0) {
			BaseAdView adView = getAdView();
			if (adView != null) {
				View adContainer = getAdContainer();
				if (adContainer != null) {
					AppUtils.show(adContainer);
				}

				// adLoaded limits the ad request to once per activity instance. Later resumes only
				// call AppUtils.show on the container again.
				if (!adLoaded) {
					adLoaded = true;
					adView.loadAd(new AdRequest.Builder()
							.build());
				}
			}
		} else {
			BaseAdView adView = getAdView();
			if (adView != null) {
				View adContainer = getAdContainer();
				if (adContainer != null) {
					AppUtils.hide(adContainer);
				}
				adView.destroy();
			}
		}
	}

	public abstract AdView getAdView();

	public abstract View getAdContainer();

	public boolean adLoaded = false;
}
