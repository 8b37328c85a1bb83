/*
 * Click handler for AboutActivity whose action is fixed by the type code given at construction.
 * Code 0 finishes the activity and code 1 opens a publisher search in the Play Store. target is
 * kept as Object and cast to AboutActivity on every click.
 */
package com.jallevia.app.wisom.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class AboutLinkListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch(this.type)
        {
            case 0:
                ((AboutActivity)this.target).finish(); return;
            case 1: {
                Uri uri = Uri.parse((new StringBuilder()).append("market://search?q=pub:").append(AboutActivity.getDeveloperNameOf((AboutActivity)target)).append("").toString());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The market: URI is tried first. If no app resolves it, the https store page is
                // tried, and if neither resolves the click does nothing instead of throwing
                // ActivityNotFoundException.
                if (intent.resolveActivity(((AboutActivity)target).getPackageManager()) == null) {
                    uri = Uri.parse((new StringBuilder()).append("https://play.google.com/store/search?q=pub:").append(AboutActivity.getDeveloperNameOf((AboutActivity)target)).append("").toString());
                    intent = new Intent("android.intent.action.VIEW", uri);
                    if (intent.resolveActivity(((AboutActivity)target).getPackageManager()) == null) {
                        return;
                    }
                }

                ((AboutActivity)target).startActivity(intent);
                return;
            }
            default:
                // Any type code other than 0 or 1 reaches this branch and throws
                // NullPointerException on click.
                throw null;
        }
    }

    public final Object target;
    public final int type;

    public AboutLinkListener(int type,Object target) {
        this.type = type;
        this.target = target;
    }

}
