/*
 * Starts OopsService when a BOOT_COMPLETED or QUICKBOOT_POWERON broadcast arrives, but only if
 * AppUtils.hasUsageAccess reports that access is granted. It ignores null context, null intent and
 * any other action. On API 26 and later the service is started as a foreground service, which
 * obliges it to call startForeground soon afterwards; older versions use a plain start.
 */
package com.jallevia.app.wisom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallevia.app.wisom.service.OopsService;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null &&
                (Intrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction())
                        || Intrinsics.areEqual("android.intent.action.QUICKBOOT_POWERON", intent.getAction()))) {
            if (AppUtils.hasUsageAccess(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, OopsService.class));
                } else {
                    context.startService(new Intent(context, OopsService.class));
                }
            }
        }
    }
}
