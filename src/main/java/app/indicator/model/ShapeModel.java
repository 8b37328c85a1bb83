/*
 * Immutable pair of a shape type and a drawable resource that decides how the camera indicator is
 * drawn and sized; IndicatorSettings caches and stores it, and the companion supplies the default
 * camera shape.
 */
package app.indicator.model;

import com.jallevia.app.wisom.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShapeModel {
    public static final Companion companion = new Companion(null);
    public final int shapeRes;
    public final int shapeType;

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        /**
         * Type 0 with the camera drawable, the same default that IndicatorSettings falls back to.
         */
        public final ShapeModel defaultModel() {
            return new ShapeModel(0, R.drawable.bg_camera_indicator);
        }
    }

    public ShapeModel(int shapeType, int shapeRes) {
        this.shapeType = shapeType;
        this.shapeRes = shapeRes;
    }
}
