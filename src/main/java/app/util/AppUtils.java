/*
 * Static helpers shared across the app. The usage-access check and findForegroundPackage work
 * together with setUsageSince: the start time it stores in the "sp_settings" preferences limits
 * how far back the foreground lookup queries usage stats. The remaining helpers format timestamps
 * and durations, switch a view's visibility or a settings row's enabled look, and give haptic
 * feedback only for user actions.
 */
package app.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: permission checks, the foreground-app lookup, the time texts and
 * small view changes.
 */
public final class AppUtils {

    /**
     * 86,400,000 ms, the furthest back the foreground lookup reaches.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Whether the app may draw over other apps (the indicator overlay). */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Whether the user has given this app usage access. */
    @SuppressWarnings("deprecation")
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Without the service there is no way to check, so access counts as missing.
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // The default mode leaves it to the permission, which only the system grants.
        return mode == AppOpsManager.MODE_DEFAULT
                ? context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
                : mode == AppOpsManager.MODE_ALLOWED;
    }

    /** Records time as the start of the usage the lookup below looks at. */
    public static void setUsageSince(Context context, long time) {
        // apply writes asynchronously; findForegroundPackage reads this same file and key.
        context.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit()
                .putLong("usage_since", time).apply();
    }

    /**
     * The package most recently used at time (since the recorded start, at most a day back)
     * that holds the camera permission when camera is set and the microphone permission when
     * mic is set; null when there is none.
     */
    public static String findForegroundPackage(Context context, long time, boolean camera, boolean mic) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        // 0 when setUsageSince was never called.
        long since = context.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).getLong("usage_since", 0L);
        // The window starts at the later of one day back and the recorded start, but never after
        // time: with time 100,000,000 and since 0 it starts at 13,600,000; with since 90,000,000
        // it starts there; with since above time it starts at time itself.
        List<UsageStats> found = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, Math.max(Math.min(since, time), time - DAY_MS), time);
        if (found == null) {
            return null;
        }
        // Sorted on a copy so the manager's own list is left as it was.
        List<UsageStats> stats = new ArrayList<>(found);
        Collections.sort(stats, new UsageStatsComparator<UsageStats>(0));
        PackageManager pm = context.getPackageManager();
        // Walks from the end of the sorted list, so the comparator's last entry is tried first and
        // the first match wins.
        for (int n = stats.size() - 1; n >= 0; n--) {
            String pkg = stats.get(n).getPackageName();
            // An unset flag skips its check; with both flags unset the last entry is returned
            // whatever its permissions.
            if ((!camera || pm.checkPermission(Manifest.permission.CAMERA, pkg) == PackageManager.PERMISSION_GRANTED)
                    && (!mic || pm.checkPermission(Manifest.permission.RECORD_AUDIO, pkg) == PackageManager.PERMISSION_GRANTED)) {
                return pkg;
            }
        }
        return null;
    }

    /** Date and time of a start timestamp, e.g. "2024-05-01 13:45:10". */
    public static String formatDateTime(long time) {
        // A new formatter is built per call because SimpleDateFormat keeps mutable state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** A duration as "MM:SS", or "H:MM:SS" from an hour on. */
    public static String formatDuration(long durationMs) {
        // Milliseconds are cut down to whole seconds: 59,999 ms shows "00:59" and 3,725,000 ms
        // shows "1:02:05".
        return DateUtils.formatElapsedTime(durationMs / 1000);
    }

    /** Hides the view. */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view. */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Turns a settings row off: it stays in place, dimmed, and takes no clicks. */
    public static void disableRow(View view) {
        view.setEnabled(false);
        view.setAlpha(0.4f);
    }

    /** Turns a settings row back on. */
    public static void enableRow(View view) {
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    /** Tap feedback on view; from a check change (fromClick false) only while it is pressed. */
    public static void tapFeedback(View view, boolean fromClick) {
        // A check change made in code, while the view is not pressed, gives no feedback.
        if (fromClick || view.isPressed()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /** Step feedback on view for a changed value, under the same rule as tapFeedback. */
    public static void tickFeedback(View view, boolean fromClick) {
        if (fromClick || view.isPressed()) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
    }
}
