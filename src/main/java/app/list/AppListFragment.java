package app.list;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.info.CameraInfoDialogFragment;
import app.indicator.model.UsageModel;
import app.list.util.image.ImageLoader;

import com.jallevia.app.wisom.R;

import f.b.k.l;
import f.k.a.k;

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
 * shares scopeJob's lifetime and ends when B() cancels scopeJob.
 */
public final class AppListFragment extends Fragment implements CoroutineScope, AppListListener {
    public static final Companion Companion = new Companion(null);
    public boolean searchMode;
    public String keyword;
    public AppAdapter adapter;
    public final CompletableJob scopeJob = JobKt.Job(null);

    // Shows the loaded items, or an empty-state message when there are none.
    public static final void showItems(AppListFragment fragment, List list) {
        // Every view lookup below tolerates null, because findViewCacheById returns null once K is
        // null and nothing was cached.
        if (fragment.y()) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) fragment.findViewCacheById(ViewIds.swipeRefreshLayout);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // Null and empty lists are treated alike. The adapter keeps its previous items, and
            // only the list and empty text change state.
            if (list == null || list.isEmpty()) {
                // The recycler view and tvEmpty get l.i.c and l.i.d in opposite order in the two
                // branches, so they are never in the same state.
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCacheById(ViewIds.recyclerView);
                if (recyclerView != null) {
                    l.i.c(recyclerView);
                }
                TextView emptyView = (TextView) fragment.findViewCacheById(ViewIds.tvEmpty);
                if (emptyView != null) {
                    l.i.d(emptyView);
                }
                String currentKeyword = fragment.keyword;
                // The search message needs both search mode and a non-empty keyword. A keyword set
                // outside search mode still gets the generic hint.
                boolean hasKeyword = fragment.searchMode && currentKeyword != null && currentKeyword.length() != 0;
                TextView emptyText = (TextView) fragment.findViewCacheById(ViewIds.tvEmpty);
                if (emptyText == null) {
                    return;
                }
                String text = hasKeyword
                        ? fragment.a(R.string.search_no_result, fragment.keyword)
                        : fragment.a(R.string.no_data_with_hint);
                emptyText.setText(text);
            } else {
                AppAdapter listAdapter = fragment.adapter;
                if (listAdapter != null) {
                    // Items are replaced wholesale, not merged, and no diff is computed.
                    listAdapter.items.clear();
                    listAdapter.items.addAll(list);
                    listAdapter.a_5.b();
                }
                RecyclerView recyclerView = (RecyclerView) fragment.findViewCacheById(ViewIds.recyclerView);
                if (recyclerView != null) {
                    l.i.d(recyclerView);
                }
                TextView emptyView = (TextView) fragment.findViewCacheById(ViewIds.tvEmpty);
                if (emptyView != null) {
                    l.i.c(emptyView);
                }
            }
        }
    }

    // Cancels pending work and unregisters the history receiver.
    @Override
    public void B() {
        I = true;
        scopeJob.cancel(null);
        // A null activity throws inside this try and is swallowed too, so teardown never fails
        // here.
        try {
            f.k.a.e_2 activity = i();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            f.o.a.a_2.a(activity).a(historyClearedReceiver);
        } catch (Exception e) {
            // ignore failures while unregistering
        }
    }

    @Override
    public void D() {
        I = true;
        // Cleared so that a recreated view is looked up fresh instead of returning views from the
        // destroyed layout.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public BroadcastReceiver historyClearedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload. Intents with another action, or with none, do
            // nothing.
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                    "com.jallevia.receiver.ACTION_HISTORY_CLEARED")) {
                loadItems();
            }
        }
    };

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        // Arguments are optional. Without them keyword stays null and searchMode false, so a(View,
        // Bundle) loads at once.
        Bundle bundle2 = this.j_2;
        if (bundle2 != null) {
            this.keyword = bundle2.getString("KEYWORD");
            this.searchMode = bundle2.getBoolean("IS_SEARCH_MODE", false);
        }
        f.k.a.e_2 activity = i();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Pairs with the unregistration in B(), which uses the same receiver field. Both this
        // action string and the one in onReceive must match.
        f.o.a.a_2.a(activity).a(historyClearedReceiver, new IntentFilter("com.jallevia.receiver.ACTION_HISTORY_CLEARED"));
    }

    public HashMap viewCache;

    public static final class AppViewHolder extends RecyclerView.c0 implements LayoutContainer {
        public final View containerView;

        public View getContainerView() {
            return this.containerView;
        }

        public AppViewHolder(View view) {
            super(view);
            this.containerView = view;
        }
    }

    public static final class AppAdapter extends RecyclerView.f_2 {
        public AppListListener listener;
        public final List<UsageModel> items;

        @Override
        public int a() {
            return this.items.size();
        }

        @Override
        public void a(RecyclerView.c0 holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            // Cancels the thumbnail request started at the end of b(holder, position) for the same
            // ivThumb view.
            ImageLoader.instance.cancel(
                    (ImageView) ((AppViewHolder) holder).getContainerView().findViewById(ViewIds.ivThumb));
        }

        @Override
        public void b(RecyclerView.c0 holder, int position) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            final UsageModel usageModel = this.items.get(position);
            final AppListFragment.AppViewHolder vh = (AppListFragment.AppViewHolder) holder;
            // Captured at bind time, so later changes to the adapter's listener field do not reach
            // click handlers already set.
            final AppListListener itemListener = this.listener;
            if (usageModel == null) {
                Intrinsics.checkNotNullParameter(null, "model");
                throw null;
            }
            View containerView = vh.getContainerView();
            TextView textView = (TextView) containerView.findViewById(ViewIds.tvName);
            if (textView != null) {
                textView.setText(usageModel.getClientLabel());
            }
            TextView textView2 = (TextView) containerView.findViewById(ViewIds.tvPkgName);
            if (textView2 != null) {
                textView2.setText(usageModel.clientPackage);
            }
            TextView textView3 = (TextView) containerView.findViewById(ViewIds.tvStartTime);
            if (textView3 != null) {
                Context context = containerView.getContext();
                Object[] formatArgs = new Object[2];
                formatArgs[0] = l.i.a(usageModel.getStartTime());
                formatArgs[1] = l.i.b(
                                usageModel.getDurationMs());
                String str = context.getString(R.string.start_time_and_duration_, formatArgs);
                textView3.setText(str);
            }
            // 1 marks camera usage, 2 marks microphone usage
            int sourceType = usageModel.sourceType;
            if (sourceType == 1) {
                TextView textView4 = (TextView) containerView.findViewById(ViewIds.tvName);
                if (textView4 != null) {
                    textView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_green_14dp, 0, 0, 0);
                }
            } else if (sourceType == 2) {
                TextView textView5 = (TextView) containerView.findViewById(ViewIds.tvName);
                if (textView5 != null) {
                    textView5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic_orange_14dp, 0, 0, 0);
                }
            } else {
                // Any other sourceType clears the icon. Holders are reused, so without this reset
                // a previous item's drawable could remain.
                TextView textView6 = (TextView) containerView.findViewById(ViewIds.tvName);
                if (textView6 != null) {
                    textView6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            ImageLoader.instance.load(
                    (ImageView) containerView.findViewById(ViewIds.ivThumb), usageModel.clientPackage, 0, 0);
            containerView.setOnClickListener(new AppItemClickListener(vh, usageModel, itemListener));
        }

        @Override
        public RecyclerView.c0 b(ViewGroup parent, int viewType) {
            if (parent == null) {
                Intrinsics.checkNotNullParameter(null, "parent");
                throw null;
            }

            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View inflate = from.inflate(R.layout.holder_app_list, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare\u2026  false\n                )");
            return new AppViewHolder(inflate);
        }

        public AppAdapter(AppListListener itemListener) {
            this.listener = itemListener;
            this.items = new ArrayList<>();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final AppListFragment newInstance(boolean searchMode, String initKeyword) {
            AppListFragment fragment = new AppListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SEARCH_MODE", searchMode);
            bundle.putString("KEYWORD", initKeyword);
            // Read back in b(Bundle) under the same keys, so the key strings must stay in sync.
            fragment.f(bundle);
            return fragment;
        }
    }

    /**
     * Lookups are memoized by id. A null from findViewById is stored but looks like a miss, so it
     * is retried. When K is null nothing is cached.
     */
    public View findViewCacheById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = K;
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutInflater != null) {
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
        boolean suc = false;
        f.k.a.e_2 requireActivity = this.i();
        if (requireActivity instanceof AppListListener) {
            AppListListener activityListener = (AppListListener) requireActivity;
            suc = activityListener.onItemClick(v, vh, item);
        }
        // The dialog is shown only when no activity listener reported handling the click. Without
        // a fragment manager the click is dropped, yet true is still returned.
        if (!suc) {
            k fragmentManager = this.v_2;
            if (fragmentManager != null) {
                CameraInfoDialogFragment.Companion companion = CameraInfoDialogFragment.companion;
                companion.show(fragmentManager, item);
            }
        }
        return true;
    }

    @Override
    public void a(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        RecyclerView recyclerView = (RecyclerView) findViewCacheById(ViewIds.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        }

        // This fragment is the adapter's listener, so item clicks come back to onItemClick.
        adapter = new AppAdapter(this);
        RecyclerView recyclerView3 = (RecyclerView) findViewCacheById(ViewIds.recyclerView);
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(adapter);
        }
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewCacheById(ViewIds.swipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.h() {
                @Override
                public void onRefresh() {
                    loadItems();
                }
            });
        }
        // In search mode nothing is loaded until a keyword is present.
        boolean change = searchMode;
        // A keyword of only whitespace has non-zero length and still counts as present.
        if (change) {
            String data = keyword;
            boolean isEmpty = true;
            if (data != null) {
                isEmpty = data.length() == 0;
            }
            if (isEmpty) {
                return;
            }
        }
        loadItems();
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scopeJob.plus(Dispatchers.getMain());
    }

    // Starts loading the items in this fragment's coroutine scope.
    public final void loadItems() {
        // Calls are not deduplicated, so a swipe refresh and a history broadcast arriving together
        // start two loads.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppListLoadData(this, null));
    }
}
