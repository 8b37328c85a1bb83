/*
 * A single click listener class shared by two buttons: kind picks the action, and target is cast
 * to WhitelistActivity only when a click arrives.
 */
package com.jallevia.app.wisom.whitelist;

import android.view.View;

// Kind 0 closes the screen, kind 1 opens the app picker.
public final class WhitelistClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object, so a target of the wrong type fails with ClassCastException only on click.
     */
    public final Object target;

    public WhitelistClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            WhitelistActivity.onFabClicked((WhitelistActivity) this.target);
        } else {
            ((WhitelistActivity) this.target).finish();
        }
    }
}
