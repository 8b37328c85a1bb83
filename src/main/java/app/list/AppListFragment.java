/*
 * Shows UsageModel records in a RecyclerView with pull-to-refresh and an empty-state message,
 * optionally as a keyword search. newInstance stores the search flag and keyword as arguments, and
 * onCreate reads them and registers a local receiver for the history-cleared action. onViewCreated
 * wires the adapter and the refresh listener, then loads unless a search has no keyword. loadItems
 * launches AppListLoadData in the fragment's scope, and showItems takes a list and either replaces
 * the adapter contents or shows the empty view. Row clicks travel through AppItemClickListener to
 * onItemClick, which lets an AppListListener activity handle them before falling back to
 * CameraInfoDialogFragment.
 */
package app.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.info.CameraInfoDialogFragment;
import app.indicator.model.UsageModel;
import app.list.util.image.ImageLoader;
import app.util.AppUtils;

import com.jallevia.app.wisom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.android.extensions.LayoutContainer;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * getCoroutineContext() builds this fragment's context from scopeJob, so work started by loadItems
 * shares scopeJob's lifetime and ends when onDestroy() cancels scopeJob.
 */
public final class AppListFragment extends Fragment implements CoroutineScope, AppListListener {
    /**
     * Entry point for creating the fragment with its arguments through newInstance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set only from arguments in onCreate. Together with keyword it decides whether onViewCreated
     * loads at once and which empty-state text showItems picks.
     */
    public boolean searchMode;
    public String keyword;
    /**
     * Created in onViewCreated, so it is null before the first view exists, and showItems then
     * skips filling it.
     */
    public AppAdapter adapter;
    /**
     * Created with a null parent, so its lifetime depends only on this fragment and its cancel in
     * onDestroy.
     */
    public final CompletableJob scopeJob = JobKt.Job(null);

    // Shows the loaded items, or an empty-state message when there are none.
    public static final void showItems(AppListFragment fragment, List list) {
        // Every view lookup below tolerates null, because findViewCacheById returns null once
        // getView() is null and nothing was cached.
        if (fragment.isAdded()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) fragment.findViewCacheById(R.id.swipeRefreshLayout);
            if (refreshLayout != null) {
                // The refresh spinner is stopped in both branches, so a pull-to-refresh always
                // ends when a result arrives, even an empty one.
                refreshLayout.setRefreshing(false);
            }
            if (list == null || list.isEmpty()) {
                // The recycler view and tvEmpty are hidden and shown in opposite order in the two
                // branches, so they are never in the same state.
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCacheById(R.id.recyclerView);
                if (recyclerView != null) {
                    AppUtils.hide(recyclerView);
                }
                TextView emptyView = (TextView) fragment.findViewCacheById(R.id.tvEmpty);
                if (emptyView != null) {
                    AppUtils.show(emptyView);
                }
                String currentKeyword = fragment.keyword;
                // Example: with searchMode true and keyword "" this is false and the generic hint
                // is shown. With keyword "cam" it is true and search_no_result is formatted with
                // "cam".
                boolean hasKeyword = fragment.searchMode && currentKeyword != null && currentKeyword.length() != 0;
                // tvEmpty is looked up again, and a null result only skips setting the text, since
                // both views were already toggled above.
                TextView emptyText = (TextView) fragment.findViewCacheById(R.id.tvEmpty);
                if (emptyText == null) {
                    return;
                }
                String text = hasKeyword
                        ? fragment.getString(R.string.search_no_result, fragment.keyword)
                        : fragment.getString(R.string.no_data_with_hint);
                emptyText.setText(text);
            } else {
                AppAdapter listAdapter = fragment.adapter;
                if (listAdapter != null) {
                    // The adapter keeps its own final list, so its contents are replaced in place
                    // rather than the reference being swapped, and notifyDataSetChanged rebinds
                    // every row.
                    listAdapter.items.clear();
                    listAdapter.items.addAll(list);
                    listAdapter.notifyDataSetChanged();
                }
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCacheById(R.id.recyclerView);
                if (recyclerView != null) {
                    AppUtils.show(recyclerView);
                }
                TextView emptyView = (TextView) fragment.findViewCacheById(R.id.tvEmpty);
                if (emptyView != null) {
                    AppUtils.hide(emptyView);
                }
            }
        }
    }

    // Cancels pending work and unregisters the history receiver.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling scopeJob cancels coroutines launched by loadItems, because
        // getCoroutineContext includes scopeJob.
        scopeJob.cancel(null);
        try {
            Activity activity = getActivity();
            // If there is no activity, throwNpe throws and the catch below swallows it, so
            // unregistering is silently skipped.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(historyClearedReceiver);
        } catch (Exception e) {
            // ignore failures while unregistering
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the view hierarchy being destroyed, so the cache is emptied and
        // the next view gets fresh lookups.
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Built when the fragment is constructed, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver historyClearedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent counts as having no action, so the comparison is false and nothing
            // reloads.
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                    "com.jallevia.receiver.ACTION_HISTORY_CLEARED")) {
                // Reloads even in search mode with an empty keyword, unlike the initial load in
                // onViewCreated.
                loadItems();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional. Without them keyword stays null and searchMode false, so
        // onViewCreated loads at once.
        Bundle arguments = this.mArguments;
        if (arguments != null) {
            this.keyword = arguments.getString("KEYWORD");
            this.searchMode = arguments.getBoolean("IS_SEARCH_MODE", false);
        }
        Activity activity = getActivity();
        // Unlike in onDestroy, a missing activity here is not caught, so onCreate throws.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Pairs with the unregistration in onDestroy(), which uses the same receiver field. Both
        // this action string and the one in onReceive must match.
        LocalBroadcastManager.getInstance(activity).registerReceiver(historyClearedReceiver, new IntentFilter("com.jallevia.receiver.ACTION_HISTORY_CLEARED"));
    }

    /**
     * Created lazily by findViewCacheById and keyed by boxed view ids.
     */
    public HashMap viewCache;

    /**
     * Holds the inflated row view, and getContainerView returns it for the per-row findViewById
     * lookups in the adapter.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        public final View containerView;

        public View getContainerView() {
            return this.containerView;
        }

        public AppViewHolder(View view) {
            super(view);
            this.containerView = view;
        }
    }

    /**
     * Owns the row list that showItems fills, and gives each bound row a click listener that
     * carries this adapter's listener.
     */
    public static final class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AppListListener listener;
        public final List<UsageModel> items;

        @Override
        public int getItemCount() {
            // Zero until showItems passes a non-empty list.
            return this.items.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            // Cancels the thumbnail request started at the end of onBindViewHolder for the same
            // ivThumb view.
            ImageLoader.instance.cancel(
                    (ImageView) ((AppViewHolder) holder).getContainerView().findViewById(R.id.ivThumb));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            // A position outside items makes get throw, so items must change only together with a
            // notify call, as showItems does.
            final UsageModel usageModel = this.items.get(position);
            final AppListFragment.AppViewHolder vh = (AppListFragment.AppViewHolder) holder;
            final AppListListener itemListener = this.listener;
            // A null entry in items makes binding throw.
            if (usageModel == null) {
                Intrinsics.checkNotNullParameter(null, "model");
                throw null;
            }
            View containerView = vh.getContainerView();
            TextView nameView = (TextView) containerView.findViewById(R.id.tvName);
            if (nameView != null) {
                nameView.setText(usageModel.getClientLabel());
            }
            TextView packageNameView = (TextView) containerView.findViewById(R.id.tvPkgName);
            if (packageNameView != null) {
                packageNameView.setText(usageModel.clientPackage);
            }
            TextView startTimeView = (TextView) containerView.findViewById(R.id.tvStartTime);
            if (startTimeView != null) {
                Context context = containerView.getContext();
                // The two arguments fill the start_time_and_duration_ string: the formatted start
                // time first, then the formatted duration.
                Object[] formatArgs = new Object[2];
                formatArgs[0] = AppUtils.formatDateTime(usageModel.getStartTime());
                formatArgs[1] = AppUtils.formatDuration(
                                usageModel.getDurationMs());
                String startTimeText = context.getString(R.string.start_time_and_duration_, formatArgs);
                startTimeView.setText(startTimeText);
            }
            // 1 marks camera usage, 2 marks microphone usage
            int sourceType = usageModel.sourceType;
            if (sourceType == 1) {
                TextView labelView = (TextView) containerView.findViewById(R.id.tvName);
                if (labelView != null) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_green_14dp, 0, 0, 0);
                }
            } else if (sourceType == 2) {
                TextView labelView = (TextView) containerView.findViewById(R.id.tvName);
                if (labelView != null) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic_orange_14dp, 0, 0, 0);
                }
            } else {
                TextView labelView = (TextView) containerView.findViewById(R.id.tvName);
                if (labelView != null) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // The thumbnail is requested by the row's package name into ivThumb, the same view
            // onViewRecycled cancels.
            ImageLoader.instance.load(
                    (ImageView) containerView.findViewById(R.id.ivThumb), usageModel.clientPackage, 0, 0);
            // A new listener is made on every bind, so a recycled row reports the holder and item
            // it currently shows, not those of its earlier position.
            containerView.setOnClickListener(new AppItemClickListener(vh, usageModel, itemListener));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (parent == null) {
                Intrinsics.checkNotNullParameter(null, "parent");
                throw null;
            }

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
            View itemView = inflater.inflate(R.layout.holder_app_list, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare\u2026  false\n                )");
            return new AppViewHolder(itemView);
        }

        /**
         * The listener may be null, in which case AppItemClickListener ignores clicks.
         */
        public AppAdapter(AppListListener itemListener) {
            this.listener = itemListener;
            this.items = new ArrayList<>();
        }
    }

    public static final class Companion {
        /**
         * The marker parameter is never read.
         */
        public Companion(DefaultConstructorMarker marker) {}

        /**
         * initKeyword may be null. With searchMode true, a null or empty keyword means
         * onViewCreated starts no load.
         */
        public final AppListFragment newInstance(boolean searchMode, String initKeyword) {
            AppListFragment fragment = new AppListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SEARCH_MODE", searchMode);
            bundle.putString("KEYWORD", initKeyword);
            // Read back in onCreate under the same keys, so the key strings must stay in sync.
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Lookups are memoized by id. A null from findViewById is stored but looks like a miss, so it
     * is retried. When getView() is null nothing is cached.
     */
    public View findViewCacheById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // Example: the first call for recyclerView misses, finds the view under getView() and
            // stores it. A second call returns the stored view without searching.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutInflater != null) {
            // Inflated with attachToRoot false, so the returned root becomes getView(), which
            // findViewCacheById searches.
            return layoutInflater.inflate(R.layout.fragment_app_list, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public boolean onItemClick(View v, AppViewHolder vh, UsageModel item) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }

        if (vh == null) {
            Intrinsics.checkNotNullParameter(null, "vh");
            throw null;
        }

        if (item == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }

        // The hosting activity may handle the click; otherwise the info dialog is shown.
        boolean handled = false;
        Activity activity = this.getActivity();
        // An activity that implements AppListListener gets the click first, and its return value
        // decides whether the dialog is skipped.
        if (activity instanceof AppListListener) {
            AppListListener activityListener = (AppListListener) activity;
            handled = activityListener.onItemClick(v, vh, item);
        }
        if (!handled) {
            FragmentManager fragmentManager = this.mFragmentManager;
            // A null fragment manager means no dialog is shown, yet true is still returned.
            if (fragmentManager != null) {
                CameraInfoDialogFragment.Companion companion = CameraInfoDialogFragment.companion;
                companion.show(fragmentManager, item);
            }
        }
        // Returns true in every case, whether the activity handled the click, the dialog was shown
        // or nothing happened.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // These lookups succeed because getView() already returns the view from onCreateView when
        // onViewCreated runs.
        RecyclerView recyclerView = (RecyclerView) findViewCacheById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // A new adapter is made for every view, so earlier rows are dropped and the load below
        // refills it.
        adapter = new AppAdapter(this);
        RecyclerView adapterRecyclerView = (RecyclerView) findViewCacheById(R.id.recyclerView);
        if (adapterRecyclerView != null) {
            adapterRecyclerView.setAdapter(adapter);
        }
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewCacheById(R.id.swipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads, and showItems stops the spinner when it receives
                    // the result.
                    loadItems();
                }
            });
        }
        // In search mode nothing is loaded until a keyword is present.
        boolean inSearchMode = searchMode;
        // Example: newInstance(true, null) or newInstance(true, "") starts no load,
        // newInstance(true, "cam") loads, and newInstance(false, anything) loads.
        if (inSearchMode) {
            String currentKeyword = keyword;
            boolean isEmpty = true;
            if (currentKeyword != null) {
                isEmpty = currentKeyword.length() == 0;
            }
            if (isEmpty) {
                return;
            }
        }
        loadItems();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // The Main dispatcher runs launched coroutine bodies on the main thread unless they switch
        // dispatchers.
        return this.scopeJob.plus(Dispatchers.getMain());
    }

    // Starts loading the items in this fragment's coroutine scope.
    public final void loadItems() {
        // EmptyCoroutineContext adds nothing, so the coroutine runs on scopeJob plus Main from
        // getCoroutineContext. DEFAULT start schedules it at once, and the fragment is handed to
        // AppListLoadData.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppListLoadData(this, null));
    }
}
