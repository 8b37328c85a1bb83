// Stand-in for androidx SwipeRefreshLayout: a FrameLayout that starts a refresh when its content, scrolled to the top, is pulled down far enough.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    /** Pull distance that starts a refresh, in dp. */
    private static final int DISTANCE_TO_TRIGGER_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = Float.NaN;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag, whereas androidx also shows or hides its progress spinner here; this
     * stub draws no spinner.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean pull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                float distance = DISTANCE_TO_TRIGGER_DP * getResources().getDisplayMetrics().density;
                // The listener fires as soon as a move passes the distance, whereas androidx waits
                // until the finger lifts past it.
                if (!refreshing && !Float.isNaN(downY) && event.getY() - downY > distance
                        && (content == null || !content.canScrollVertically(-1))) {
                    downY = Float.NaN;
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                break;
            default:
                break;
        }
        return false;
    }

    /** A scrolling child at its top may not keep this layout from seeing the pull. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || content.canScrollVertically(-1)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pull(event);
        return true;
    }
}
