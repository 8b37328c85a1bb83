/*
 * Shows the indicator as an ImageView in an overlay window and computes that window's
 * WindowManager layout from IndicatorSettings. buildLayoutParams sizes the window from the camera
 * or mic size factor and the shape type, and picks gravity from the position setting. When given
 * an already placed indicator, it positions the new window relative to that one's current layout.
 * The constructor applies a tint for some camera shapes.
 */
package app.indicator.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallevia.app.wisom.R;

import app.audio.util.AudioUtils;
import app.history.ui.IndicatorSettings;
import app.indicator.model.ShapeModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CamIndicatorView extends ImageView {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        /**
         * camera selects the camera size factor and the double-width shape rule; cam, when
         * non-null, is the already placed indicator whose position and size anchor this one.
         */
        public final WindowManager.LayoutParams buildLayoutParams(Context ctx, View view, boolean camera, CamIndicatorView cam) {
            int x = 0;
            int y = 0;
            int w = 0;
            int h = 0;

            int overlayType = 0;
            if (ctx == null) {
                Intrinsics.checkNotNullParameter(null, "ctx");
                throw null;
            }
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            }
            // Only WindowManager layout params carry x and y; any other params leave the anchor
            // values at 0.
            if (cam != null) {
                ViewGroup.LayoutParams lp = cam.getLayoutParams();
                WindowManager.LayoutParams params = lp instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) lp : null;
                if (params != null) {
                    x = params.x;
                    y = params.y;
                    w = params.width;
                    h = params.height;
                }
            }
            IndicatorSettings settings = IndicatorSettings.instance;
            float sizeFactor = camera ? settings.getSizeFactor() : settings.getMicSizeFactor();
            // Shape type 2 on the camera indicator doubles only the width. Example: a 20 px base
            // width, 10 px base height and factor 1.25 give width (int)(2*20*1.25) = 50 and height
            // (int)12.5 = 12, since the casts truncate.
            int mul = camera && IndicatorSettings.instance.loadShapeModel(ctx).shapeType == 2 ? 2 : 1;
            int width = (int) ((float) (mul * ctx.getResources().getDimensionPixelOffset(R.dimen.indicatorWidth)) * sizeFactor);
            int height = (int) (((float) ctx.getResources().getDimensionPixelOffset(R.dimen.indicatorHeight)) * sizeFactor);
            int margin = ctx.getResources().getDimensionPixelOffset(R.dimen.indicatorInitMargin);
            int dotsMargin = ctx.getResources().getDimensionPixelOffset(R.dimen.indicatorDotsMargin);
            // Extra horizontal and vertical offset when the indicator is fitted to the screen
            int[] offset = new int[2];
            if (settings.isFitScreen()) {
                AudioUtils utils = AudioUtils.sInstance;
                Context viewContext = view.getContext();
                Intrinsics.checkExpressionValueIsNotNull(viewContext, "view.context");
                // If dpToPx returns 72, the offsets are 72/9 = 8 horizontally and 72/3 = 24
                // vertically, with integer division.
                int fitSize = utils.dpToPx(viewContext, 24.0f);
                offset[0] = fitSize / 9;
                offset[1] = fitSize / 3;
            } else {
                offset[0] = 0;
                offset[1] = 0;
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // A position outside 0 to 2 matches no case, leaving the default gravity and x and y
            // at 0.
            switch (IndicatorSettings.instance.getPosition()) {
                case 0:
                    // Case 2 uses END gravity, where x counts from the right edge, so the same
                    // formulas mirror.
                    layoutParams.gravity = Gravity.TOP | Gravity.START;
                    // Position 0 counts as on the side, so with an anchor the window stacks under
                    // it: an anchor at y 8 with height 12 and dotsMargin 4 gives y 24.
                    if (cam != null) {
                        if (settings.isOnSide()) {
                            layoutParams.x = offset[0] + margin;
                            layoutParams.y = h + y + dotsMargin;
                        } else {
                            layoutParams.x = x + w + margin + dotsMargin;
                            layoutParams.y = offset[1];
                        }
                    } else {
                        layoutParams.x = offset[0] + margin;
                        layoutParams.y = offset[1];
                    }
                    break;
                case 1:
                    layoutParams.gravity = Gravity.TOP;
                    // Position 1 is not on the side, so with an anchor the else branch runs, and x
                    // is measured from the horizontal centre. Example: anchor x 0, w 40,
                    // dotsMargin 4 and width 40 give 0+20+4+20 = 44.
                    if (cam != null) {
                        if (settings.isOnSide()) {
                            layoutParams.x = 0;
                            layoutParams.y = h + y + dotsMargin;
                        } else {
                            layoutParams.x = x + (w / 2) + dotsMargin + (width / 2);
                            layoutParams.y = offset[1];
                        }
                    } else {
                        layoutParams.x = 0;
                        layoutParams.y = offset[1];
                    }
                    break;
                case 2:
                    layoutParams.gravity = Gravity.TOP | Gravity.END;
                    if (cam != null) {
                        if (settings.isOnSide()) {
                            layoutParams.x = offset[0] + margin;
                            layoutParams.y = h + y + dotsMargin;
                        } else {
                            layoutParams.x = x + w + margin + dotsMargin;
                            layoutParams.y = offset[1];
                        }
                    } else {
                        layoutParams.x = offset[0] + margin;
                        layoutParams.y = offset[1];
                    }
                    break;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            // Before Android O overlayType stays 0, so the older TYPE_PHONE window type is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            layoutParams.type = overlayType != 0 ? overlayType : WindowManager.LayoutParams.TYPE_PHONE;
            // A transparent overlay that never takes focus or touches.
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            return layoutParams;
        }

		/**
		 * Bit 4 of mask defaults camera to false and bit 8 defaults cam to null; other bits are
		 * ignored.
		 */
		public static WindowManager.LayoutParams buildLayoutParamsWithDefaults(Companion companion, Context context, View view, boolean camera, CamIndicatorView camIndicatorView, int mask) {
			if ((mask & 4) != 0) {
				camera = false;
			}
			if ((mask & 8) != 0) {
				camIndicatorView = null;
			}
			return companion.buildLayoutParams(context, view, camera, camIndicatorView);
		}
		
    }

    /**
     * With camera false the shape lookup is skipped, so mic indicators get no tint here.
     */
    public CamIndicatorView(Context context, boolean camera) {
        super(checkContext(context));
        if (camera) {
            ShapeModel model = IndicatorSettings.instance.loadShapeModel(context);
            // Tints only a shape-type-0 drawable other than the camera one. The settings fallback
            // is the camera drawable, so with nothing saved no tint applies.
            if (model.shapeType == 0 && model.shapeRes != 0 && model.shapeRes != R.drawable.bg_camera_indicator) {
                setImageTintList(ColorStateList.valueOf(context.getColor(R.color.colorNotificationCamera)));
            }
        }
    }

    // Null check on the context before the view is constructed
    private static Context checkContext(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "ctx");
            throw null;
        }
        return context;
    }

    public final void setCamView(boolean camera) {
    }
}
