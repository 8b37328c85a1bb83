package app.list;

import androidx.cardview.widget.CardView;

import app.camera.info.CameraInfoDialogFragment;
import app.history.ui.IndicatorSettings;
import app.util.AppUtils;

import com.google.android.gms.ads.AdView;
import com.jallevia.app.wisom.R;

import java.util.HashMap;

public abstract class BaseAdFragment extends f.k.a.c {

    @Override
    public void D() {
        super.D();
        // The casts here and in F() require every subclass to be CameraInfoDialogFragment.
        HashMap hashMap = ((CameraInfoDialogFragment) this).viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Ads are shown only when no purchase is recorded.
    @Override
    public void F() {
        I = true;
        CharSequence charSequence = IndicatorSettings.instance.getPurchaseId();
        if (charSequence == null || charSequence.length() == 0) {
            CameraInfoDialogFragment dialog = (CameraInfoDialogFragment) this;
            // When the layout has no ad view, neither branch does anything.
            a.c.b.a.a.g_2 adVIew3 = (AdView) dialog.findCachedView(R.id.adView);

            if (adVIew3 != null) {
                CardView set = (CardView) dialog.findCachedView(R.id.cardAd);
                if (set != null) {
                    AppUtils.show(set);
                }
                // adLoaded limits the ad request to once per fragment instance, so resuming again
                // does not request another ad. With a purchase recorded, b() is called on every
                // resume.
                if (!adLoaded) {
                    adLoaded = true;
                    adVIew3.a(new a.c.b.a.a.e_2.a_2()
                            .a());
                }
            }
        } else {
            CameraInfoDialogFragment dialog = (CameraInfoDialogFragment) this;
            a.c.b.a.a.g_2 adVIew3 = (AdView) dialog.findCachedView(R.id.adView);

            if (adVIew3 != null) {
                CardView set = (CardView) dialog.findCachedView(R.id.cardAd);
                if (set != null) {
                    AppUtils.hide(set);
                }
                adVIew3.b();
            }
        }
    }


    public boolean adLoaded = false;
}
