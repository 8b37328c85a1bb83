/*
 * Routes clicks from MainActivity's controls through a single listener class, which picks its
 * behavior from the action code fixed at construction. The target must be the MainActivity,
 * because each branch casts it before starting an activity. Actions 1 and 2 open in-app screens,
 * while action 0 opens the system usage-access screen.
 */
package com.jallevia.app.wisom;

import android.content.Intent;
import android.view.View;

import com.jallevia.app.wisom.search.SearchActivity;
import com.jallevia.app.wisom.setting.SettingActivity;

// 0 opens the usage access settings, 1 the search screen, 2 the settings screen.
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    MainActivity mainActivity = (MainActivity)this.target;
                    mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
                    return;
                }
                throw null;
            }
            MainActivity mainActivity = (MainActivity)this.target;
            mainActivity.startActivity(new Intent(mainActivity, SearchActivity.class));
            return;
        }
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // Without this check, startActivity would throw ActivityNotFoundException on a device with
        // no usage-access screen, so the click does nothing there instead.
        if (intent.resolveActivity(((MainActivity)this.target).getPackageManager()) != null) {
            ((MainActivity)this.target).startActivity(intent);
        }
    }
}
