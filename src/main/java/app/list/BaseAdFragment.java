package app.list;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.camera.info.CameraInfoDialogFragment;
import app.history.ui.IndicatorSettings;

import com.google.android.gms.ads.AdView;

import f.b.k.l;

import java.util.HashMap;

public abstract class BaseAdFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The casts here and in onResume() require every subclass to be CameraInfoDialogFragment.
        HashMap hashMap = ((CameraInfoDialogFragment) this).viewCache;
        if (hashMap != null) {
            hashMap.clear();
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
            a.c.b.a.a.g_2 adVIew3 = (AdView) dialog.findCachedView(ViewIds.adView);

            if (adVIew3 != null) {
                CardView set = (CardView) dialog.findCachedView(ViewIds.cardAd);
                if (set != null) {
                    l.i.d(set);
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
            a.c.b.a.a.g_2 adVIew3 = (AdView) dialog.findCachedView(ViewIds.adView);

            if (adVIew3 != null) {
                CardView set = (CardView) dialog.findCachedView(ViewIds.cardAd);
                if (set != null) {
                    l.i.c(set);
                }
                adVIew3.b();
            }
        }
    }


    public boolean adLoaded = false;
}
