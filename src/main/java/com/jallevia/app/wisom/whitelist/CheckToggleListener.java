/*
 * Handles a click on one of a whitelist row's two checkboxes by flipping one flag on the row's
 * WhitelistModel and passing the change to the activity held by the row's view holder. Owner must
 * be a WhitelistActivity.WhitelistViewHolder and item a WhitelistModel, and the mode is fixed at
 * construction.
 */
package com.jallevia.app.wisom.whitelist;

import android.view.View;

import app.indicator.model.WhitelistModel;

/**
 * Mode 0 toggles the camera flag, mode 1 the mic flag; an entry that would
 * end up with neither flag set is handed over for removal instead.
 */
public final class CheckToggleListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object item;

    public CheckToggleListener(int mode, Object owner, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                WhitelistModel whitelistModel = (WhitelistModel) item;
                // The value the camera flag would take after this click; with forCamera true and
                // forMic false it is false, so the entry goes to removal and its flags stay
                // unchanged.
                boolean checked = !whitelistModel.forCamera;
                if (whitelistModel.forMic || checked) {
                    ((WhitelistModel) item).forCamera = checked;
                    WhitelistActivity.applyWhitelistChange(((WhitelistActivity.WhitelistViewHolder) owner).activity, ((WhitelistModel) item));
                } else {
                    WhitelistActivity.onRemoveRequested(((WhitelistActivity.WhitelistViewHolder) owner).activity, whitelistModel);
                }
                break;

            case 1:
                whitelistModel = (WhitelistModel) item;
                checked = !whitelistModel.forMic;
                if (whitelistModel.forCamera || checked) {
                    ((WhitelistModel) item).forMic = checked;
                    WhitelistActivity.applyWhitelistChange(((WhitelistActivity.WhitelistViewHolder) owner).activity, ((WhitelistModel) item));
                } else {
                    WhitelistActivity.onRemoveRequested(((WhitelistActivity.WhitelistViewHolder) owner).activity, whitelistModel);
                }
                break;

            default:
                // Any other mode throws NullPointerException on each click, since throwing null
                // raises one.
                throw null;
        }
    }
}
