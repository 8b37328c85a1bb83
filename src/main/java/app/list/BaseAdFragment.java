package app.list;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.camera.info.CameraInfoDialogFragment;
import app.history.ui.IndicatorSettings;
import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.jallevia.app.wisom.R;

import java.util.HashMap;

public abstract class BaseAdFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The casts here and in onResume() require every subclass to be CameraInfoDialogFragment.
        HashMap cache = ((CameraInfoDialogFragment) this).viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Ads are shown only when no purchase is recorded.
    @Override
    public void onResume() {
        super.onResume();
        CharSequence charSequence = IndicatorSettings.instance.getPurchaseId();
        if (charSequence == null || charSequence.length() == 0) {
            CameraInfoDialogFragment dialog = (CameraInfoDialogFragment) this;
            // When the layout has no ad view, neither branch does anything.
            BaseAdView adView = (AdView) dialog.findCachedView(R.id.adView);

            if (adView != null) {
                CardView adContainer = (CardView) dialog.findCachedView(R.id.cardAd);
                if (adContainer != null) {
                    AppUtils.show(adContainer);
                }
                // adLoaded limits the ad request to once per fragment instance, so resuming again
                // does not request another ad. With a purchase recorded, destroy() is called on
                // every resume.
                if (!adLoaded) {
                    adLoaded = true;
                    adView.loadAd(new AdRequest.Builder()
                            .build());
                }
            }
        } else {
            CameraInfoDialogFragment dialog = (CameraInfoDialogFragment) this;
            BaseAdView adView = (AdView) dialog.findCachedView(R.id.adView);

            if (adView != null) {
                CardView adContainer = (CardView) dialog.findCachedView(R.id.cardAd);
                if (adContainer != null) {
                    AppUtils.hide(adContainer);
                }
                adView.destroy();
            }
        }
    }


    public boolean adLoaded = false;
}
