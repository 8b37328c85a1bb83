/*
 * Click handler for one grid cell that sends the clicked view, its holder and the bound shape to
 * the listener. The adapter creates a fresh one on every bind.
 */
package app.camera.shape.dialog;

import android.view.View;

import app.indicator.model.ShapeModel;

public final class ShapeItemClickListener implements View.OnClickListener {
    public final CameraIndicatorShapeDialog.ShapeViewHolder holder;
    public final ShapeSelectListener listener;
    public final ShapeModel item;

    public ShapeItemClickListener(CameraIndicatorShapeDialog.ShapeViewHolder holder, ShapeSelectListener listener, ShapeModel item) {
        this.holder = holder;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ShapeSelectListener shapeSelectListener = listener;
        // With no listener the click does nothing.
        if (shapeSelectListener != null) {
            shapeSelectListener.onShapeSelected(v, holder, item);
        }
    }
}
