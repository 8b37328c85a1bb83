/*
 * Builds the indicator settings screen: onCreate reads saved values from IndicatorSettings into
 * the views, then attaches ActionClickListener and CheckChangeListener instances that call back
 * into this activity's static helpers. All view lookups go through findCachedView, which the
 * listeners share with the activity. The overlay switch makes a round trip through the system
 * permission page, matched on request code 100 in onActivityResult. Clearing history runs the
 * delete on a background thread and posts HistoryClearedBroadcaster to the UI thread only after it
 * commits.
 */
package com.jallevia.app.wisom.setting;

import app.camera.shape.dialog.CameraIndicatorShapeDialog;
import app.camera.shape.dialog.ShapeSelectListener;
import app.history.ui.HistoryClearedBroadcaster;
import app.history.ui.IndicatorSettings;
import app.indicator.model.ShapeModel;
import app.usage.store.AppDbHolder;
import app.usage.store.UsageDao;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.db.AppDb;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.HashMap;

public final class SettingActivity extends AppCompatActivity implements ShapeSelectListener {

   /**
    * Maps boxed view ids to the views found for them; created lazily on the first lookup, so it
    * stays null until findCachedView runs.
    */
   public HashMap viewCache;

   // Looks a view up by id once and keeps it for later calls.
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A null hit is not final: if findViewById returned null, null is stored and the next call
      // looks the id up again, since a stored null cannot be told apart from a missing key.
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      if(cached == null) {
         cached = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), cached);
      }

      return cached;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Calls through first; the branch below only acts if the overlay check now passes, so
      // returning without granting leaves the switch off as ActionClickListener case 9 set it.
      super.onActivityResult(requestCode, resultCode, data);
      // 100 is the request code used for the overlay permission screen
      if(requestCode == 100 && AppUtils.canDrawOverlays(this)) {
         // When this turns the switch on, it fires CheckChangeListener mode 1, which now passes
         // the overlay check, so it enables the option rows, saves the enabled flag and notifies
         // the service.
         SwitchCompat indicatorSwitch = (SwitchMaterial)this.findCachedView(R.id.switchIndicator);
         if(indicatorSwitch != null) {
            indicatorSwitch.setChecked(true);
         }
      }

   }

   @Override
   @SuppressLint({"InlinedApi"})
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_setting);
      ImageButton backButton = (ImageButton)this.findCachedView(R.id.ibBack);
      if(backButton != null) {
         backButton.setOnClickListener(new ActionClickListener(4, this));
      }

      TextView deleteLogView = (TextView)this.findCachedView(R.id.tvDeleteLog);
      if(deleteLogView != null) {
         // Deletion is two-step: the click only opens the confirm dialog, and the OK button runs
         // onDeleteHistoryConfirmed, which starts deleteHistory; Cancel does nothing.
         deleteLogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
               String message = SettingActivity.this.getString(R.string.msg_confirm_delete_history);
               SettingActivity.showConfirmDialog(SettingActivity.this, message, new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     SettingActivity.onDeleteHistoryConfirmed(SettingActivity.this);
                  }

               });
            }

         });
      }
      TextView whitelistView = (TextView)this.findCachedView(R.id.tvWhitelist);
      if(whitelistView != null) {
         whitelistView.setOnClickListener(new ActionClickListener(5, this));
      }
      TextView feedbackView = (TextView)this.findCachedView(R.id.tvFeedback);
      if(feedbackView != null) {
         feedbackView.setOnClickListener(new ActionClickListener(6, this));
      }
      TextView aboutView = (TextView)this.findCachedView(R.id.tvAbout);
      if(aboutView != null) {
         aboutView.setOnClickListener(new ActionClickListener(7, this));
      }
      TextView rateView = (TextView)this.findCachedView(R.id.tvRate);
      if(rateView != null) {
         rateView.setOnClickListener(new ActionClickListener(8, this));
      }
      // The switch gets its starting state before its change listener is attached below, so
      // loading it here neither saves the setting nor shows or hides the option rows.
      if(!AppUtils.canDrawOverlays(this)) {
         SwitchCompat indicatorSwitch = (SwitchMaterial)this.findCachedView(R.id.switchIndicator);
         indicatorSwitch.setChecked(false);
      } else {
         SwitchCompat indicatorSwitch = (SwitchMaterial)this.findCachedView(R.id.switchIndicator);
         // With the permission granted the switch mirrors the saved flag; without it the switch
         // shows off even if the flag is saved as on.
         indicatorSwitch.setChecked(IndicatorSettings.instance.isEnabled());
      }

      // The switch has two listeners. The click listener (9) opens the permission screen when the
      // canDrawOverlays check fails. The change listener (1) saves the new state.
      SwitchCompat clickSwitch = (SwitchMaterial)this.findCachedView(R.id.switchIndicator);
      clickSwitch.setOnClickListener(new ActionClickListener(9, this));
      SwitchCompat checkSwitch = (SwitchMaterial)this.findCachedView(R.id.switchIndicator);
      if(checkSwitch != null) {
         checkSwitch.setOnCheckedChangeListener(new CheckChangeListener(1, this));
      }
      // Row visibility here follows only the saved flag, not the canDrawOverlays check.
      if(!IndicatorSettings.instance.isEnabled()) {
         // Disables the option rows when the saved flag is off; when it is on, the rows are left
         // untouched here.
         this.hideIndicatorViews();
      }

      // Each row's label is filled from the stored value before its click listener is attached;
      // the listeners refresh the same labels after cycling.
      TextView positionView = (TextView)this.findCachedView(R.id.tvPosition);
      if(positionView != null) {
         positionView.setText(IndicatorSettings.instance.getPositionLabel(this));
      }
      LinearLayout positionLayout = (LinearLayout)this.findCachedView(R.id.loIndicatorPosition);
      if(positionLayout != null) {
         positionLayout.setOnClickListener(new ActionClickListener(10, this));
      }
      TextView sizeView = (TextView)this.findCachedView(R.id.tvSize);
      if(sizeView != null) {
         sizeView.setText(IndicatorSettings.instance.getSizeLabel(this));
      }
      LinearLayout sizeLayout = (LinearLayout)this.findCachedView(R.id.loIndicatorSize);
      if(sizeLayout != null) {
         sizeLayout.setOnClickListener(new ActionClickListener(0, this));
      }
      TextView micSizeView = (TextView)this.findCachedView(R.id.tvMicSize);
      if(micSizeView != null) {
         micSizeView.setText(IndicatorSettings.instance.getMicSizeLabel(this));
      }
      LinearLayout micSizeLayout = (LinearLayout)this.findCachedView(R.id.loMicIndicatorSize);
      if(micSizeLayout != null) {
         micSizeLayout.setOnClickListener(new ActionClickListener(1, this));
      }
      LinearLayout camShapeLayout = (LinearLayout)this.findCachedView(R.id.loCamIndicatorShape);
      if(camShapeLayout != null) {
         camShapeLayout.setOnClickListener(new ActionClickListener(2, this));
      }
      // The box is checked before its listener is attached below, so loading the saved value
      // calls neither setFitScreen nor sendSettingChanged.
      MaterialCheckBox fitScreenBox = (MaterialCheckBox)this.findCachedView(R.id.chkBoxFitScreen);
      if(fitScreenBox != null) {
         fitScreenBox.setChecked(IndicatorSettings.instance.isFitScreen());
      }
      MaterialCheckBox fitScreenListenerBox = (MaterialCheckBox)this.findCachedView(R.id.chkBoxFitScreen);
      if(fitScreenListenerBox != null) {
         fitScreenListenerBox.setOnCheckedChangeListener(new CheckChangeListener(0, this));
      }
      // The camera shape row is filled from the saved model here; later choices arrive through
      // onShapeSelected.
      this.updateCamShape(IndicatorSettings.instance.loadShapeModel(this));
      TextView removeAdsView = (TextView)this.findCachedView(R.id.tvRemoveAds);
      if(removeAdsView != null) {
         removeAdsView.setOnClickListener(new ActionClickListener(3, this));
      }
      IndicatorSettings.instance.markSettingsOpened(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Checked on every resume rather than once in onCreate; a non-null, non-empty purchase id
      // hides the remove-ads row, and nothing here shows it again.
      CharSequence purchaseId = IndicatorSettings.instance.getPurchaseId();
      if(purchaseId != null && purchaseId.length() != 0) {
         TextView removeAdsView = (TextView)this.findCachedView(R.id.tvRemoveAds);
         if(removeAdsView != null) {
            AppUtils.hide(removeAdsView);
         }
      }

   }

   @Override
   public boolean onShapeSelected(View someView, CameraIndicatorShapeDialog.ShapeViewHolder target, ShapeModel item) {
      // Redraws the row from the chosen model, then stores it so onCreate's loadShapeModel reads
      // it next time.
      this.updateCamShape(item);
      IndicatorSettings.instance.saveShapeModel(this, item);
      return true;
   }

   public final void deleteHistory() {
      // Runs the delete statement inside a transaction on a background thread
      final class DeleteHistoryTask extends Lambda implements Function0 {

         @Override
         public Object invoke() {
            // Uses the DAO's internal database and prepared statement fields directly, so the
            // sequence below must keep Room's order: assert, acquire, begin, execute, mark
            // successful, end, release.
            AppDb db = AppDbHolder.db;
            UsageDao dao = (UsageDao)db.getUsageDao();
            // Room's guard against running this blocking call inside a suspending transaction.
            dao.__db.assertNotSuspendingTransaction();
            // The acquired statement is handed back on both paths: by release in the catch, or by
            // clearing the lock below on success.
            SupportSQLiteStatement statement = dao.__preparedStmtOfDeleteAll.acquire();
            dao.__db.beginTransaction();
            // On failure, the catch runs the same closing steps as the success path except
            // setTransactionSuccessful(), then rethrows. A failed delete therefore never reaches the
            // HistoryClearedBroadcaster.
            try {
               statement.executeUpdateDelete();
               dao.__db.setTransactionSuccessful();
            } catch (Throwable e) {
               dao.__db.endTransaction();
               dao.__preparedStmtOfDeleteAll.release(statement);
               throw e;
            }
            // Ending after setTransactionSuccessful commits the delete.
            dao.__db.endTransaction();
            // Hands the shared statement back for reuse
            SharedSQLiteStatement sharedStatement = dao.__preparedStmtOfDeleteAll;
            // Only the shared cached statement carries the in-use lock; a statement that is not
            // the cached one leaves the lock as it was.
            if(statement == sharedStatement.mStmt) {
               sharedStatement.mLock.set(false);
            }
            // The broadcaster is a Runnable built with this activity, posted to the main thread
            // because the task itself runs on a worker thread.
            SettingActivity.this.runOnUiThread(new HistoryClearedBroadcaster(SettingActivity.this));
            return Unit.INSTANCE;
         }

         public DeleteHistoryTask() {
            // Arity 0 matches Function0, the no-argument block that thread runs.
            super(0);
         }
      }

      // Starts the task at once on a new non-daemon thread with no class loader, the default name
      // and priority -1, which Kotlin's thread leaves as the default priority; deleteHistory
      // returns without waiting.
      ThreadsKt.thread(true, false, null, null, -1, new DeleteHistoryTask());
   }

   /**
    * Disables the same six views that showIndicatorOptions enables, including both the fit-screen
    * row and its checkbox; a missing view is skipped.
    */
   public final void hideIndicatorViews() {
      LinearLayout positionLayout = (LinearLayout)this.findCachedView(R.id.loIndicatorPosition);
      if(positionLayout != null) {
         AppUtils.disableRow(positionLayout);
      }

      LinearLayout sizeLayout = (LinearLayout)this.findCachedView(R.id.loIndicatorSize);
      if(sizeLayout != null) {
         AppUtils.disableRow(sizeLayout);
      }

      LinearLayout micSizeLayout = (LinearLayout)this.findCachedView(R.id.loMicIndicatorSize);
      if(micSizeLayout != null) {
         AppUtils.disableRow(micSizeLayout);
      }

      LinearLayout camShapeLayout = (LinearLayout)this.findCachedView(R.id.loCamIndicatorShape);
      if(camShapeLayout != null) {
         AppUtils.disableRow(camShapeLayout);
      }

      LinearLayout fitScreenLayout = (LinearLayout)this.findCachedView(R.id.loFitScreen);
      if(fitScreenLayout != null) {
         AppUtils.disableRow(fitScreenLayout);
      }

      MaterialCheckBox fitScreenBox = (MaterialCheckBox)this.findCachedView(R.id.chkBoxFitScreen);
      if(fitScreenBox != null) {
         AppUtils.disableRow(fitScreenBox);
      }

   }

   public final void updateCamShape(ShapeModel shape) {
      // Zero and the default drawable are treated alike: e.g. a model with shapeRes 0 shows the
      // default label and bg_camera_indicator, while any other resource shows the custom label and
      // that resource.
      if(shape.shapeRes == 0 || shape.shapeRes == R.drawable.bg_camera_indicator) {
         TextView shapeView = (TextView)this.findCachedView(R.id.tvCamShape);
         if(shapeView != null) {
            shapeView.setText(this.getString(R.string.shape_default));
         }

         ImageView previewView = (ImageView)this.findCachedView(R.id.ivCameShapePreview);
         if(previewView != null) {
            previewView.setImageResource(R.drawable.bg_camera_indicator);
         }

      } else {
         TextView shapeView = (TextView)this.findCachedView(R.id.tvCamShape);
         if(shapeView != null) {
            shapeView.setText(this.getString(R.string.shape_custom));
         }

         ImageView previewView = (ImageView)this.findCachedView(R.id.ivCameShapePreview);
         if(previewView != null) {
            previewView.setImageResource(shape.shapeRes);
            ColorStateList tint;
            // Shape type 0 is tinted with the camera notification color; every other type gets a
            // null tint list, clearing any tint left from an earlier type-0 shape.
            if(shape.shapeType == 0) {
               int color = this.getColor(R.color.colorNotificationCamera);
               tint = ColorStateList.valueOf(color);
            } else {
               tint = null;
            }

            previewView.setImageTintList(tint);
         }

      }
   }

   public final boolean openMarketPage() {
      // Tries the market: scheme first, then the web store page, starting the first intent that
      // resolves; with neither, it shows a toast and returns false.
      Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.getPackageName()));
      if(marketIntent.resolveActivity(this.getPackageManager()) != null) {
         this.startActivity(marketIntent);
         return true;
      } else {
         Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
         if(webIntent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(webIntent);
            return true;
         } else {
            Toast.makeText(this, this.getString(R.string.msg_no_activity_found), Toast.LENGTH_SHORT).show();
            return false;
         }
      }
   }

   public static final void showConfirmDialog(SettingActivity activity, CharSequence message, DialogInterface.OnClickListener listener) {
      // Does nothing once the activity is finishing, so no dialog is built for a closing window.
      if(!activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
         builder.setMessage(message);
         // OK runs the caller's listener; Cancel has no listener and only dismisses the dialog.
         AlertDialog.Builder positiveBuilder = builder.setPositiveButton(activity.getString(R.string.ok), listener);
         String cancelText = activity.getString(R.string.cancel);
         positiveBuilder.setNegativeButton(cancelText, null).show();
      }
   }

   /**
    * Mirror of hideIndicatorViews over the same six views, called by CheckChangeListener mode 1
    * when the switch turns on.
    */
   public static final void showIndicatorOptions(SettingActivity activity) {
      LinearLayout positionLayout = (LinearLayout)activity.findCachedView(R.id.loIndicatorPosition);
      if(positionLayout != null) {
         AppUtils.enableRow(positionLayout);
      }

      LinearLayout sizeLayout = (LinearLayout)activity.findCachedView(R.id.loIndicatorSize);
      if(sizeLayout != null) {
         AppUtils.enableRow(sizeLayout);
      }

      LinearLayout micSizeLayout = (LinearLayout)activity.findCachedView(R.id.loMicIndicatorSize);
      if(micSizeLayout != null) {
         AppUtils.enableRow(micSizeLayout);
      }

      LinearLayout camShapeLayout = (LinearLayout)activity.findCachedView(R.id.loCamIndicatorShape);
      if(camShapeLayout != null) {
         AppUtils.enableRow(camShapeLayout);
      }

      LinearLayout fitScreenLayout = (LinearLayout)activity.findCachedView(R.id.loFitScreen);
      if(fitScreenLayout != null) {
         AppUtils.enableRow(fitScreenLayout);
      }

      MaterialCheckBox fitScreenBox = (MaterialCheckBox)activity.findCachedView(R.id.chkBoxFitScreen);
      if(fitScreenBox != null) {
         AppUtils.enableRow(fitScreenBox);
      }

   }

   /**
    * Static wrappers like this and the next two let the listener classes reach instance methods
    * through the activity they hold.
    */
   public static final void hideIndicatorOptions(SettingActivity activity) {
      activity.hideIndicatorViews();
   }

   public static final void onDeleteHistoryConfirmed(SettingActivity activity) {
      activity.deleteHistory();
   }

   /**
    * The boolean from openMarketPage is passed through; ActionClickListener case 8 ignores it.
    */
   public static final boolean openRatePage(SettingActivity activity) {
      return activity.openMarketPage();
   }

   public static final void sendFeedback(SettingActivity activity) {
      String feedbackTo = activity.getString(R.string.text_feedback_to);
      String subject = activity.getString(R.string.text_feedback_subject);
      String contentFormat = activity.getString(R.string.text_feedback_content);
      // Fills the content template with the device model, the OS release string and the literal
      // 0.9.0, in that order; a template needing more than three arguments would make
      // String.format throw.
      Object[] formatArgs = new Object[]{Build.MODEL, Build.VERSION.RELEASE, "0.9.0"};
      String content = String.format(contentFormat, Arrays.copyOf(formatArgs, formatArgs.length));
      Intent intent = new Intent("android.intent.action.SEND");
      // The message/rfc822 type with the EMAIL, SUBJECT and TEXT extras addresses a mail compose
      // screen to the single recipient read from resources.
      intent.setType("message/rfc822");
      intent.putExtra("android.intent.extra.EMAIL", new String[]{feedbackTo});
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", content);
      // As in openMarketPage, a missing handler ends in the no-activity toast rather than an
      // exception from startActivity.
      if(intent.resolveActivity(activity.getPackageManager()) != null) {
         activity.startActivity(intent);
      } else {
         Toast.makeText(activity, activity.getString(R.string.msg_no_activity_found), Toast.LENGTH_SHORT).show();
      }
   }
}
