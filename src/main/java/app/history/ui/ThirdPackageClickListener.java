/*
 * Click handler that showPackages sets on the third package row; each click hands its fixed dialog
 * and j item to access$startPurchase to start that purchase.
 */
package app.history.ui;

import a.b.a.a.j;

import android.view.View;

public final class ThirdPackageClickListener implements View.OnClickListener {

    public final SelectIapPackageDialog dialog;

    public final j item;

    public ThirdPackageClickListener(SelectIapPackageDialog dialog, j item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SelectIapPackageDialog.access$startPurchase(this.dialog, this.item);
    }
}
