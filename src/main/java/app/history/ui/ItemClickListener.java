package app.history.ui;

import a.b.a.a.j;

import android.view.View;

/**
 * Click handler used for the fifth package row; it starts a purchase of its bound item.
 * Captures the dialog and item at construction, so each click starts a purchase for that fixed
 * pair.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final SelectIapPackageDialog host;

    public final j item;

    public ItemClickListener(SelectIapPackageDialog host, j item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SelectIapPackageDialog.access$startPurchase(this.host, this.item);
    }
}
