/*
 * Click handler that showPackages sets on the fourth package row; each click passes its stored
 * dialog and j item to access$startPurchase, which starts that item's purchase.
 */
package app.history.ui;

import a.b.a.a.j;

import android.view.View;

public final class FourthPackageClickListener implements View.OnClickListener {

    public final SelectIapPackageDialog dialog;

    public final j item;

    public FourthPackageClickListener(SelectIapPackageDialog dialog, j item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SelectIapPackageDialog.access$startPurchase(this.dialog, this.item);
    }
}
