/*
 * Shows an installed app's icon in an ImageView by fetching it from the package manager on a
 * background thread and setting it back on the main thread. load first cancels any earlier request
 * on the same view, then shows the placeholder, stores the new Request as the view's tag and
 * submits it. cancel marks the request and clears the tag. The tag is the shared state: a fetched
 * icon is applied only while its Request is still the tag, so a recycled view never shows an older
 * row's icon.
 */
package app.list.util.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Loads an installed app's icon into an ImageView off the UI thread. The pending load is kept as
 * the view's tag, so a new load or cancel on a recycled view drops the earlier one.
 */
public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads never keep the process from exiting; at most two lookups run at once and the
     * rest wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Shows placeholderRes (0: nothing) until the icon of pkg is loaded, or errorRes (0: nothing)
     * when pkg has no icon.
     */
    public void load(ImageView view, String pkg, int placeholderRes, int errorRes) {
        if (view == null) {
            return;
        }
        // Drops the previous request first, or its result could still land on this view after the
        // new one is tagged.
        cancel(view);
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        Request request = new Request(view, pkg, errorRes);
        view.setTag(request);
        // The tag is set before submitting and future is filled in only afterwards, so cancel may
        // see a null future; the cancelled flag still stops that run.
        request.future = executor.submit(request);
    }

    public void cancel(ImageView view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof Request) {
            Request request = (Request) tag;
            request.cancelled = true;
            if (request.future != null) {
                // false does not interrupt a lookup already under way; the flag and the tag check
                // below turn its post into a no-op.
                request.future.cancel(false);
            }
            view.setTag(null);
        }
    }

    private final class Request implements Runnable {
        final ImageView view;
        final String pkg;
        final int errorRes;
        final Context context;
        volatile boolean cancelled;
        volatile Future<?> future;

        Request(ImageView view, String pkg, int errorRes) {
            this.view = view;
            this.pkg = pkg;
            this.errorRes = errorRes;
            this.context = view.getContext().getApplicationContext();
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            Drawable found = null;
            if (pkg != null) {
                try {
                    found = context.getPackageManager().getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown or uninstalled package leaves no icon, so errorRes is shown.
                    found = null;
                }
            }
            final Drawable icon = found;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A later load on this view has replaced the tag, so this stale icon is
                    // dropped.
                    if (cancelled || view.getTag() != Request.this) {
                        return;
                    }
                    view.setTag(null);
                    if (icon != null) {
                        view.setImageDrawable(icon);
                    } else if (errorRes != 0) {
                        view.setImageResource(errorRes);
                    }
                }
            });
        }
    }
}
