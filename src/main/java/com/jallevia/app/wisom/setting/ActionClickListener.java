/*
 * Turns clicks on the settings screen into actions, one listener instance per view, with the
 * action chosen by the integer passed at construction and run against the activity held in target.
 * SettingActivity.onCreate creates every instance and passes itself, and each case casts target
 * back to SettingActivity. The three cycling cases change a stored indicator setting and notify
 * the service; the rest open dialogs, screens or the overlay permission page.
 */
package com.jallevia.app.wisom.setting;

import app.camera.shape.dialog.CameraIndicatorShapeDialog;
import app.history.ui.IndicatorSettings;
import app.history.ui.SelectIapPackageDialog;
import app.util.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.service.OopsService;
import com.jallevia.app.wisom.whitelist.WhitelistActivity;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Action selector from 0 to 10; SettingActivity assigns 4 to back, 5 whitelist, 6 feedback, 7
    * about, 8 rate, 9 the indicator switch, 10 position, 0 size, 1 mic size, 2 camera shape and 3
    * remove ads.
    */
   public final int id;
   /**
    * Held as Object but cast to SettingActivity in every case, so any other type fails with
    * ClassCastException on click.
    */
   public final Object target;

   public ActionClickListener(int id, Object target) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final void onClick(View it) {
      switch(this.id) {
      case 0:
         AppUtils.tickFeedback(it, true);
         // Cases 0, 1 and 10 share one order: save the next value, refresh the label from the
         // stored value, then push the change with sendSettingChanged.
         IndicatorSettings.instance.cycleSizeFactor((SettingActivity)this.target);
         TextView sizeView = (TextView)((SettingActivity)this.target).findCachedView(R.id.tvSize);
         if(sizeView != null) {
            sizeView.setText(IndicatorSettings.instance.getSizeLabel((SettingActivity)this.target));
         }

         OopsService.Companion.sendSettingChanged((SettingActivity)this.target);
         break;
      case 1:
         AppUtils.tickFeedback(it, true);
         IndicatorSettings.instance.cycleMicSizeFactor((SettingActivity)this.target);
         TextView micSizeView = (TextView)((SettingActivity)this.target).findCachedView(R.id.tvMicSize);
         if(micSizeView != null) {
            micSizeView.setText(IndicatorSettings.instance.getMicSizeLabel((SettingActivity)this.target));
         }

         OopsService.Companion.sendSettingChanged((SettingActivity)this.target);
         break;
      case 2:
         AppUtils.tapFeedback(it, true);
         CameraIndicatorShapeDialog.Companion shapeDialogCompanion = CameraIndicatorShapeDialog.companion;
         // Both dialogs are shown through the fragment manager from getSupportFragmentManager().
         FragmentManager shapeFragmentManager = ((SettingActivity)this.target).getSupportFragmentManager();
         shapeDialogCompanion.show(shapeFragmentManager);
         break;
      case 3:
         // Unlike case 2, this case gives no tap feedback before showing its dialog.
         SelectIapPackageDialog.Companion iapDialogCompanion = SelectIapPackageDialog.Companion;
         FragmentManager iapFragmentManager = ((SettingActivity)this.target).getSupportFragmentManager();
         iapDialogCompanion.show(iapFragmentManager);
         break;
      case 4:
         ((SettingActivity)this.target).finish();
         break;
      case 5:
         SettingActivity whitelistSource = (SettingActivity)this.target;
         whitelistSource.startActivity(new Intent(whitelistSource, WhitelistActivity.class));
         break;
      case 6:
         SettingActivity.sendFeedback((SettingActivity)this.target);
         break;
      case 7:
         SettingActivity aboutSource = (SettingActivity)this.target;
         aboutSource.startActivity(new Intent(aboutSource, AboutActivity.class));
         break;
      case 8:
         SettingActivity.openRatePage((SettingActivity)this.target);
         break;
      case 9:
         // Acts only when the canDrawOverlays check fails. When it passes, the toggle is left to
         // CheckChangeListener mode 1.
         if(!AppUtils.canDrawOverlays((SettingActivity)this.target)) {
            // The package: URI points the system permission page at this app; request code 100 is
            // what SettingActivity.onActivityResult checks to turn the switch back on once the
            // check passes.
            Intent permissionIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((SettingActivity)this.target).getPackageName()));
            ((SettingActivity)this.target).startActivityForResult(permissionIntent, 100);
            // The click has already toggled the switch, so it is forced back off; its change
            // listener ignores both changes because canDrawOverlays is false here.
            SwitchCompat indicatorSwitch = (SwitchMaterial)((SettingActivity)this.target).findCachedView(R.id.switchIndicator);
            indicatorSwitch.setChecked(false);
         }
         break;
      case 10:
         AppUtils.tickFeedback(it, true);
         IndicatorSettings.instance.cyclePosition((SettingActivity)this.target);
         TextView positionView = (TextView)((SettingActivity)this.target).findCachedView(R.id.tvPosition);
         if(positionView != null) {
            positionView.setText(IndicatorSettings.instance.getPositionLabel((SettingActivity)this.target));
         }

         OopsService.Companion.sendSettingChanged((SettingActivity)this.target);
         break;
      default:
         // Throwing null raises a NullPointerException for any id outside 0 to 10.
         throw null;
      }

   }
}
