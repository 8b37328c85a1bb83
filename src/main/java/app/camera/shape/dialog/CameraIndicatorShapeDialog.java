/*
 * Shows the indicator shape picker and hands the chosen shape to the host activity. Companion.show
 * dismisses any earlier copy under the same tag and adds a new one. onCreateView inflates the
 * layout, and onViewCreated wires the back and reset buttons and fills a five-column grid from a
 * fixed list. onStart then sizes the window. Each grid cell's ShapeItemClickListener calls back
 * into this dialog's onShapeSelected, which forwards the pick and dismisses. viewCache holds
 * looked-up views between onViewCreated and onDestroyView.
 */
package app.camera.shape.dialog;

import app.audio.util.AudioUtils;
import app.history.ui.IndicatorSettings;
import app.indicator.model.ShapeModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.app.wisom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bottom-anchored dialog listing the indicator shapes in a grid. It is the listener for its own
 * adapter and passes picks on to the object from getActivity() when that object implements
 * ShapeSelectListener.
 */
public final class CameraIndicatorShapeDialog extends DialogFragment implements ShapeSelectListener {
    /**
     * Single shared entry point: callers open the dialog with companion.show(fragmentManager)
     * rather than constructing it. The constructor's marker argument is passed null.
     */
    public static final Companion companion = new Companion(null);

    /**
     * DialogFragment reads this style when it builds the dialog, so a change here restyles the
     * whole window.
     */
    @Override
    public final int getTheme() {
        return R.style.BaseDialogTheme;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Without clearing, getCachedView would keep handing back views found earlier, even after
        // the view from getView() is replaced.
        HashMap cache = this.viewCache;
        // viewCache is only created by the first getCachedView call, so it can still be null if no
        // lookup ran.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = getContext();
        // With no attached context the window keeps its default size.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "ctx.resources");
            // Dialog fills the screen height minus 120dp, anchored to the bottom
            int height = resources.getDisplayMetrics().heightPixels - AudioUtils.sInstance.dpToPx(context, 120.0f);
            // Sizing runs after super.onStart(), where DialogFragment shows its dialog, so the
            // window already exists and takes the new layout.
            Dialog dialog = this.mDialog;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // For example, a 1920px-tall screen at density 3 loses 120dp = 360px, so the
                    // height is 1560px.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater ends in an exception instead of a null view.
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container is passed only so the root's layout params resolve.
        return layoutInflater.inflate(R.layout.dialog_fragment_camera_indicator_shape, viewGroup, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Dialog dialog = this.mDialog;
        if (dialog != null) {
            // Android only accepts a window feature request before the window content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // getView() already returns the inflated view here, so these lookups find and cache real
        // views.
        ImageButton imageButton = (ImageButton) getCachedView(R.id.ibBack);
        if (imageButton != null) {
            // Type 0 selects the close action in DialogButtonListener.
            imageButton.setOnClickListener(new DialogButtonListener(0, this));
        }
        TextView textView = (TextView) getCachedView(R.id.tvReset);
        if (textView != null) {
            // Type 1 selects the reset action, which sends the default model to the activity
            // before dismissing.
            textView.setOnClickListener(new DialogButtonListener(1, this));
        }
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            // Five columns: the 60 shapes below fill 12 full rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            // The dialog itself is the adapter's listener, so every cell click reaches
            // onShapeSelected in this class.
            ShapeAdapter shapeAdapter = new ShapeAdapter(this);
            // List order is grid order. The first constructor argument is 0 for the first 49
            // entries, 1 for the next 8 and 2 for the last 3.
            List shapes = CollectionsKt.listOf(new ShapeModel[]{new ShapeModel(0, R.drawable.ic_cm_shape_1), new ShapeModel(0, R.drawable.ic_cm_shape_2), new ShapeModel(0, R.drawable.ic_cm_shape_3), new ShapeModel(0, R.drawable.ic_cm_shape_4), new ShapeModel(0, R.drawable.ic_cm_shape_5), new ShapeModel(0, R.drawable.ic_cm_shape_6), new ShapeModel(0, R.drawable.ic_cm_shape_7), new ShapeModel(0, R.drawable.ic_cm_shape_8), new ShapeModel(0, R.drawable.ic_cm_shape_9), new ShapeModel(0, R.drawable.ic_cm_shape_10), new ShapeModel(0, R.drawable.ic_cm_shape_11), new ShapeModel(0, R.drawable.ic_cm_shape_12), new ShapeModel(0, R.drawable.ic_cm_shape_13), new ShapeModel(0, R.drawable.ic_cm_shape_14), new ShapeModel(0, R.drawable.ic_cm_shape_15), new ShapeModel(0, R.drawable.ic_cm_shape_16), new ShapeModel(0, R.drawable.ic_cm_shape_17), new ShapeModel(0, R.drawable.ic_cm_shape_50), new ShapeModel(0, R.drawable.ic_cm_shape_51), new ShapeModel(0, R.drawable.ic_cm_shape_52), new ShapeModel(0, R.drawable.ic_cm_shape_53), new ShapeModel(0, R.drawable.ic_cm_shape_54), new ShapeModel(0, R.drawable.ic_cm_shape_55), new ShapeModel(0, R.drawable.ic_cm_shape_56), new ShapeModel(0, R.drawable.ic_cm_shape_57), new ShapeModel(0, R.drawable.ic_cm_shape_58), new ShapeModel(0, R.drawable.ic_cm_shape_59), new ShapeModel(0, R.drawable.ic_cm_shape_60), new ShapeModel(0, R.drawable.ic_cm_shape_61), new ShapeModel(0, R.drawable.ic_cm_shape_62), new ShapeModel(0, R.drawable.ic_cm_shape_63), new ShapeModel(0, R.drawable.ic_cm_shape_100), new ShapeModel(0, R.drawable.ic_cm_shape_101), new ShapeModel(0, R.drawable.ic_cm_shape_102), new ShapeModel(0, R.drawable.ic_cm_shape_103), new ShapeModel(0, R.drawable.ic_cm_shape_104), new ShapeModel(0, R.drawable.ic_cm_shape_105), new ShapeModel(0, R.drawable.ic_cm_shape_106), new ShapeModel(0, R.drawable.ic_cm_shape_107), new ShapeModel(0, R.drawable.ic_cm_shape_108), new ShapeModel(0, R.drawable.ic_cm_shape_109), new ShapeModel(0, R.drawable.ic_cm_shape_110), new ShapeModel(0, R.drawable.ic_cm_shape_111), new ShapeModel(0, R.drawable.ic_cm_shape_112), new ShapeModel(0, R.drawable.ic_cm_shape_113), new ShapeModel(0, R.drawable.ic_cm_shape_114), new ShapeModel(0, R.drawable.ic_cm_shape_115), new ShapeModel(0, R.drawable.ic_cm_shape_116), new ShapeModel(0, R.drawable.ic_cm_shape_117), new ShapeModel(1, R.drawable.ic_cam_shape_50), new ShapeModel(1, R.drawable.ic_cam_shape_51), new ShapeModel(1, R.drawable.ic_cam_shape_52), new ShapeModel(1, R.drawable.ic_cam_shape_53), new ShapeModel(1, R.drawable.ic_cam_shape_54), new ShapeModel(1, R.drawable.ic_cam_shape_55), new ShapeModel(1, R.drawable.ic_cam_shape_56), new ShapeModel(1, R.drawable.ic_cam_shape_57), new ShapeModel(2, R.drawable.ic_cam_x2_shape_1), new ShapeModel(2, R.drawable.ic_cam_x2_shape_2), new ShapeModel(2, R.drawable.ic_cam_x2_shape_3)});
            if (shapes != null) {
                // Clearing before addAll replaces the adapter's contents instead of appending to
                // them.
                shapeAdapter.items.clear();
                shapeAdapter.items.addAll(shapes);
                shapeAdapter.notifyDataSetChanged();
                // The adapter is attached only after it holds all items, so the first layout
                // already shows the full grid.
                recyclerView.setAdapter(shapeAdapter);
                return;
            }
            Intrinsics.checkNotNullParameter(null, "newItems");
            throw null;
        }
    }

    /**
     * Looks up a view by id once and keeps it in viewCache. Returns null, and caches nothing,
     * while getView() is null. An id that findViewById cannot find is stored as null, so it is
     * searched again on every call.
     */
    public View getCachedView(int id) {
        // Created on first use; onDestroyView clears it but keeps the map itself.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null entry means either never looked up or not found, and both cases search again.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // The result is stored even when findViewById returns null.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Maps Integer view ids to views; it is valid only for the current view and is emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    @Override // app.camera.shape.dialog.ShapeSelectListener
    public boolean onShapeSelected(View view, ShapeViewHolder shapeViewHolder, ShapeModel shapeModel) {
        if (shapeModel == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        Activity activity = getActivity();
        // instanceof is also false when getActivity() returns null, so a detached dialog forwards
        // nothing but still dismisses.
        if (!(activity instanceof ShapeSelectListener)) {
            activity = null;
        }
        ShapeSelectListener listener = (ShapeSelectListener) activity;
        if (listener != null) {
            listener.onShapeSelected(view, shapeViewHolder, shapeModel);
        }
        // Dismissal follows the forwarded call whether or not any activity received it.
        dismiss();
        return true;
    }

    /**
     * Holds the shape list and builds one plain ImageView per cell. Every bound cell reports
     * clicks to the listener given at construction.
     */
    public static final class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Filled directly by onViewCreated; anyone changing it must notify the adapter afterwards.
         */
        public final List<ShapeModel> items;
        public ShapeSelectListener listener;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewGroup == null) {
                Intrinsics.checkNotNullParameter(null, "parent");
                throw null;
            }
            Context context = viewGroup.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            int itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.shapeItemHeight);
            Context parentContext = viewGroup.getContext();
            Intrinsics.checkExpressionValueIsNotNull(parentContext, "parent.context");
            int padding = parentContext.getResources().getDimensionPixelOffset(R.dimen.padding16);
            ImageView imageView = new ImageView(viewGroup.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            imageView.setPadding(padding, padding, padding, padding);
            TypedValue typedValue = new TypedValue();
            Context imageContext = imageView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(imageContext, "context");
            // With resolveRefs true, typedValue.resourceId names the drawable behind the theme's
            // selectableItemBackground, which becomes the cell's touch feedback foreground.
            imageContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            imageView.setForeground(ContextCompat.getDrawable(imageView.getContext(), typedValue.resourceId));
            return new ShapeViewHolder(imageView);
        }

        public ShapeAdapter(ShapeSelectListener shapeSelectListener) {
            this.listener = shapeSelectListener;
            this.items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            ShapeViewHolder shapeViewHolder = (ShapeViewHolder) viewHolder;
            ShapeModel shapeModel = this.items.get(position);
            ShapeSelectListener shapeSelectListener = this.listener;
            if (shapeModel == null) {
                Intrinsics.checkNotNullParameter(null, "model");
                throw null;
            }
            ImageView imageView = shapeViewHolder.image;
            imageView.setImageResource(shapeModel.shapeRes);
            // Highlight the currently selected shape
            ShapeModel selectedShape = IndicatorSettings.instance.getShapeModel();
            // Only shapeRes is compared, so the first ShapeModel argument has no effect on the
            // highlight. If the stored model's shapeRes is ic_cm_shape_3, only position 2 gets the
            // stroke. Setting 0 clears a stroke a recycled cell kept from an earlier position.
            if (selectedShape == null || selectedShape.shapeRes != shapeModel.shapeRes) {
                imageView.setBackgroundResource(0);
            } else {
                imageView.setBackgroundResource(R.drawable.bg_selected_shape_stroke);
            }
            // A new listener per bind captures this position's model, so a recycled cell never
            // reports the shape it showed before.
            imageView.setOnClickListener(new ShapeItemClickListener(shapeViewHolder, shapeSelectListener, shapeModel));
        }
    }

    /**
     * Wraps the cell's ImageView so onBindViewHolder can reach it without a lookup.
     */
    public static final class ShapeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ShapeViewHolder(ImageView imageView) {
            super(imageView);
            // A null ImageView ends in an exception instead of a holder with no image.
            if (imageView != null) {
                this.image = imageView;
            } else {
                Intrinsics.checkNotNullParameter(null, "imageView");
                throw null;
            }
        }
    }

    /**
     * Static helper for opening the dialog; it keeps no state.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Any fragment already registered under the tag gets dismiss() called on it before a new
         * dialog is added under the same tag. The lookup and the add must use the same tag string.
         * Returns the new dialog.
         */
        public final CameraIndicatorShapeDialog show(FragmentManager fragmentManager) {
            // A null fragmentManager ends in an exception.
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("CameraIndicatorShapeDialogFragment");
                // A fragment of another type under this tag is left alone.
                if (!(fragment instanceof CameraIndicatorShapeDialog)) {
                    fragment = null;
                }
                CameraIndicatorShapeDialog oldDialog = (CameraIndicatorShapeDialog) fragment;
                if (oldDialog != null) {
                    // The message is built but never logged, so it is never null
                    String dismissMessage = "CameraIndicatorShapeDialogFragment#show. Dismissing old dialog " + oldDialog;
                    if (dismissMessage != null) {
                        // The old copy is dismissed before the new one is added, so the two are
                        // not shown stacked under one tag.
                        oldDialog.dismiss();
                    } else {
                        Intrinsics.checkNotNullParameter(null, "msg");
                        throw null;
                    }
                }
                CameraIndicatorShapeDialog newDialog = new CameraIndicatorShapeDialog();
                // DialogFragment.show adds the fragment in a transaction under this tag, which is
                // what the next call's findFragmentByTag looks for.
                newDialog.show(fragmentManager, "CameraIndicatorShapeDialogFragment");
                String showMessage = "CameraIndicatorShapeDialogFragment#show. Showing dialog " + newDialog;
                if (showMessage != null) {
                    // The caller gets the new instance, whose transaction may not have run yet.
                    return newDialog;
                }
                Intrinsics.checkNotNullParameter(null, "msg");
                throw null;
            }
            Intrinsics.checkNotNullParameter(null, "fm");
            throw null;
        }
    }
}
