/*
 * Click handler for the dialog's two buttons. The type chosen at construction decides the action,
 * and the stored dialog is cast to CameraIndicatorShapeDialog on each click.
 */
package app.camera.shape.dialog;

import android.view.View;

import app.indicator.model.ShapeModel;

import android.app.Activity;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are handled; any other value throws a NullPointerException when clicked.
     */
    public final int type;
    /**
     * Must be a CameraIndicatorShapeDialog, or each click fails on the cast.
     */
    public final Object dialog;

    public DialogButtonListener(int type, Object dialog) {
        this.type = type;
        this.dialog = dialog;
    }

    // Type 0 closes the dialog, type 1 resets the shape and closes it
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ((CameraIndicatorShapeDialog) dialog).dismiss();
                break;

            case 1:
                Activity activity = ((CameraIndicatorShapeDialog) dialog).getActivity();
                ShapeSelectListener listener = (ShapeSelectListener) (activity instanceof ShapeSelectListener ? activity : null);
                if (listener != null) {
                    // The holder is null because no grid cell was chosen; the model comes from
                    // ShapeModel.companion.defaultModel().
                    listener.onShapeSelected(v, null, ShapeModel.companion.defaultModel());
                }
                ((CameraIndicatorShapeDialog) dialog).dismiss();
                break;

            default:
                throw null;
        }
    }
}
