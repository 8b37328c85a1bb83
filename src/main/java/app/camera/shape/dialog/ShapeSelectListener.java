/*
 * Callback for a chosen shape, implemented by the dialog and optionally its activity.
 */
package app.camera.shape.dialog;

import android.view.View;

import app.indicator.model.ShapeModel;

public interface ShapeSelectListener {
    boolean onShapeSelected(View view, CameraIndicatorShapeDialog.ShapeViewHolder holder, ShapeModel item);
}
