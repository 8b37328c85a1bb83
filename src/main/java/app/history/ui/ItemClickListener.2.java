package app.history.ui;

import a.b.a.a.j;

import android.view.View;

/**
 * Captures the dialog and item at construction, so each click starts a purchase for that fixed
 * pair.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SelectIapPackageDialog host;
    public final j item;

    public ItemClickListener(SelectIapPackageDialog dialog, j item) {
        this.host = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SelectIapPackageDialog.startPurchase(this.host, this.item);
    }
}
