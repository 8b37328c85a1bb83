package com.jallevia.app.wisom.setting;

import app.history.ui.IndicatorSettings;
import app.util.AppUtils;

import android.widget.CompoundButton;

import com.jallevia.app.wisom.service.OopsService;

/**
 * mode 0 handles the fit-screen box and mode 1 the indicator switch. target must be a
 * SettingActivity. Any other mode throws NullPointerException.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final Object target;

   public CheckChangeListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch(this.mode) {
      case 0:
         AppUtils.tickFeedback(buttonView, false);
         // This path has no canDrawOverlays check, so the value is saved and pushed whatever that check
         // returns.
         IndicatorSettings.instance.setFitScreen((SettingActivity)this.target, isChecked);
         OopsService.Companion.sendSettingChanged((SettingActivity)this.target);
         break;
      case 1:
         AppUtils.tapFeedback(buttonView, false);
         // If the check fails, the change is ignored: nothing is saved and rows keep their
         // visibility. This makes case 9's forced setChecked(false) a no-op here.
         if(AppUtils.canDrawOverlays((SettingActivity)this.target)) {
            if(isChecked) {
               SettingActivity.showIndicatorOptions((SettingActivity)this.target);
            } else {
               SettingActivity.hideIndicatorOptions((SettingActivity)this.target);
            }

            // Rows are updated first, then the flag is saved, and sendSettingChanged runs only after
            // the save.
            IndicatorSettings.instance.setEnabled(isChecked, (SettingActivity)this.target);
            OopsService.Companion.sendSettingChanged((SettingActivity)this.target);
         }
         break;
      default:
         throw null;
      }

   }
}
