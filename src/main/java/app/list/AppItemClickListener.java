/*
 * Forwards a click on a list row to the listener, together with the holder and item captured when
 * the row was bound. A null listener means the click is ignored. Otherwise the listener must be an
 * AppListFragment, because it is cast to that type before onItemClick is called.
 */
package app.list;

import android.view.View;

import app.indicator.model.UsageModel;

import kotlin.jvm.internal.Intrinsics;

public final class AppItemClickListener implements View.OnClickListener {
    public final AppListFragment.AppViewHolder holder;
    public final UsageModel item;
    public final AppListListener listener;

    public AppItemClickListener(AppListFragment.AppViewHolder viewHolder, UsageModel usageModel, AppListListener itemListener) {
        this.holder = viewHolder;
        this.item = usageModel;
        this.listener = itemListener;
    }

    @Override
    public final void onClick(View view) {
        AppListListener itemListener = this.listener;
        if (itemListener != null) {
            // The view is checked first because onItemClick throws when its view parameter is
            // null.
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            ((AppListFragment) itemListener).onItemClick(view, this.holder, this.item);
        }
    }
}
