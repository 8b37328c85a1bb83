/*
 * Lets the history list pass a tapped row, its holder and usage record to a handler.
 */
package app.list;

import android.view.View;

import app.indicator.model.UsageModel;

/**
 * Receives a tap on a history row; returns true when it handled the tap.
 */
public interface AppListListener {
    boolean onItemClick(View v, AppListFragment.AppViewHolder vh, UsageModel item);
}
