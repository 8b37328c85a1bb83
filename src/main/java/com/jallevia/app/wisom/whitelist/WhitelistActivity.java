/*
 * Shows the whitelisted apps in a list, where each row has a camera toggle and a microphone
 * toggle, and holds edits in memory until the screen is destroyed. onCreate launches
 * LoadWhitelistCoroutine in this activity's scope, and onWhitelistLoaded hands a loaded list to
 * showWhitelist, which builds the adapter. ImmediateToggleListener clicks and confirmed removals
 * both go through applyWhitelistChange. That method records the model, redraws or drops its row,
 * and starts a background delete once both flags are off. The picker dialog gets this activity as
 * its listener, and onWhitelistChanged puts each new app at the top. onDestroy cancels the job,
 * then a plain thread writes every recorded model back and runs the delete-unused statement.
 */
package com.jallevia.app.wisom.whitelist;

import app.indicator.model.WhitelistModel;
import app.list.BaseAdActivity;
import app.list.util.image.ImageLoader;
import app.usage.store.AppDbHolder;
import app.usage.store.WhitelistDao;
import app.usage.store.WhitelistEntity;
import app.usage.store.WhitelistQueries;
import app.util.AppUtils;
import app.whitelist.AddWhitelistDialogFragment;
import app.whitelist.DeleteWhitelistCoroutine;
import app.whitelist.LoadWhitelistCoroutine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jallevia.app.wisom.R;
import com.jallevia.app.wisom.db.AppDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.android.extensions.LayoutContainer;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class WhitelistActivity extends BaseAdActivity implements CoroutineScope, AddWhitelistDialogFragment.OnWhitelistChangedListener {
    /**
     * Created on first use by findCachedView. It maps a boxed view id to the view found for it, so
     * each id normally costs one findViewById per activity.
     */
    public HashMap viewCache;
    /**
     * Null until showWhitelist runs. onWhitelistChanged uses that null to build the list from
     * scratch, and applyWhitelistChange skips row updates while it is null.
     */
    public WhitelistAdapter adapter;
    /**
     * Parent job for every coroutine launched through getCoroutineContext. Cancelling it in
     * onDestroy cancels the load coroutine started in onCreate.
     */
    public final CompletableJob scope = JobKt.Job(null);
    /**
     * Used as an ordered set: each edited model is both key and value, and putting the same key
     * again keeps its first position. onDestroy writes back every key. A model whose flags are
     * both cleared is taken out again, because its row is deleted instead of updated.
     */
    public final Map<WhitelistModel, WhitelistModel> changedModels = new LinkedHashMap();

    // Kind 0 toggles the camera flag of an item, kind 1 its microphone flag.
    public final class ImmediateToggleListener implements View.OnClickListener {
        public final int kind;
        /**
         * holder and model are typed Object and cast in onClick to WhitelistViewHolder and
         * WhitelistModel. Any other type throws ClassCastException only when the button is
         * clicked.
         */
        public final Object holder;
        public final Object model;

        public ImmediateToggleListener(int kind, Object holder, Object model) {
            this.kind = kind;
            this.holder = holder;
            this.model = model;
        }

        @Override
        public final void onClick(View view) {
            // Any kind other than 0 falls through to the microphone branch.
            if (this.kind == 0) {
                WhitelistActivity.WhitelistViewHolder whitelistViewHolder = (WhitelistActivity.WhitelistViewHolder) this.holder;
                WhitelistModel whitelistModel = (WhitelistModel) this.model;
                // The model is changed in place, so every list or map holding this same object
                // sees the new flag without a copy.
                whitelistModel.forCamera = !whitelistModel.forCamera;
                ImageButton cameraButton = (ImageButton) whitelistViewHolder.containerView.findViewById(R.id.ibCam);
                Intrinsics.checkExpressionValueIsNotNull(cameraButton, "containerView.ibCam");
                boolean cameraOn = whitelistModel.forCamera;
                // The button is styled here the same way onBindViewHolder does it, so it updates
                // at once. applyWhitelistChange then either rebinds the row or removes it. For
                // example, turning the camera off while the mic is already off removes the row.
                if (cameraOn) {
                    cameraButton.setBackgroundColor(ContextCompat.getColor(whitelistViewHolder.containerView.getContext(), R.color.colorWhitelistCamBg));
                } else {
                    cameraButton.setBackgroundColor(Color.TRANSPARENT);
                }
                cameraButton.setImageResource(cameraOn ? R.drawable.ic_cam_whitelist_on_20dp : R.drawable.ic_cam_whitelist_off_20dp);
                WhitelistActivity.applyWhitelistChange(WhitelistActivity.this, whitelistModel);
                return;
            }
            WhitelistActivity.WhitelistViewHolder whitelistViewHolder = (WhitelistActivity.WhitelistViewHolder) this.holder;
            WhitelistModel whitelistModel = (WhitelistModel) this.model;
            // Same steps for the microphone: flip forMic, restyle ibMic, then apply the change.
            whitelistModel.forMic = !whitelistModel.forMic;
            ImageButton micButton = (ImageButton) whitelistViewHolder.containerView.findViewById(R.id.ibMic);
            Intrinsics.checkExpressionValueIsNotNull(micButton, "containerView.ibMic");
            boolean micOn = whitelistModel.forMic;
            if (micOn) {
                micButton.setBackgroundColor(ContextCompat.getColor(whitelistViewHolder.containerView.getContext(), R.color.colorWhitelistMicBg));
            } else {
                micButton.setBackgroundColor(Color.TRANSPARENT);
            }
            micButton.setImageResource(micOn ? R.drawable.ic_mic_whitelist_on_20dp : R.drawable.ic_mic_whitelist_off_20dp);
            WhitelistActivity.applyWhitelistChange(WhitelistActivity.this, whitelistModel);
        }
    }

    /**
     * The activity mutates items in place (insert at 0, remove on clear). Each change is followed
     * by a notifyItemRange call with the same index and a count of 1.
     */
    public final class WhitelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * showWhitelist passes a fresh mutable copy, so inserts and removals here never touch the
         * list the loader produced.
         */
        public final List<WhitelistModel> items;

        public WhitelistAdapter(List<WhitelistModel> items) {
            // Intrinsics.checkNotNullParameter throws a NullPointerException naming the parameter.
            // The same guard protects the other non-null parameters in this file.
            if (items == null) {
                Intrinsics.checkNotNullParameter(null, "items");
                throw null;
            }
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (parent == null) {
                Intrinsics.checkNotNullParameter(null, "parent");
                throw null;
            }
            // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_whitelist, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…whitelist, parent, false)");
            return new WhitelistViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public final List<WhitelistModel> getItems() {
            return this.items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            WhitelistViewHolder holder = (WhitelistViewHolder) viewHolder;
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            }
            // Rows are bound straight from items, so position must fall inside the current list.
            // The notify calls after each edit keep the two in step.
            WhitelistModel whitelistModel = this.items.get(position);
            if (whitelistModel == null) {
                Intrinsics.checkNotNullParameter(null, "whitelistModel");
                throw null;
            }
            TextView nameView = (TextView) holder.containerView.findViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "containerView.tvName");
            nameView.setText(whitelistModel.appName);
            TextView packageNameView = (TextView) holder.containerView.findViewById(R.id.tvPkgName);
            Intrinsics.checkExpressionValueIsNotNull(packageNameView, "containerView.tvPkgName");
            packageNameView.setText(whitelistModel.appPkgName);
            ImageButton cameraButton = (ImageButton) holder.containerView.findViewById(R.id.ibCam);
            boolean cameraOn = whitelistModel.forCamera;
            if (cameraOn) {
                cameraButton.setBackgroundColor(ContextCompat.getColor(holder.containerView.getContext(), R.color.colorWhitelistCamBg));
            } else {
                cameraButton.setBackgroundColor(Color.TRANSPARENT);
            }
            cameraButton.setImageResource(cameraOn ? R.drawable.ic_cam_whitelist_on_20dp : R.drawable.ic_cam_whitelist_off_20dp);
            ImageButton micButton = (ImageButton) holder.containerView.findViewById(R.id.ibMic);
            boolean micOn = whitelistModel.forMic;
            if (micOn) {
                micButton.setBackgroundColor(ContextCompat.getColor(holder.containerView.getContext(), R.color.colorWhitelistMicBg));
            } else {
                micButton.setBackgroundColor(Color.TRANSPARENT);
            }
            micButton.setImageResource(micOn ? R.drawable.ic_mic_whitelist_on_20dp : R.drawable.ic_mic_whitelist_off_20dp);
            // The thumbnail is looked up by package name through the shared ImageLoader instance.
            ImageLoader.instance.load((ImageView) holder.containerView.findViewById(R.id.ivThumb), whitelistModel.appPkgName, 0, 0);
            ((ImageButton) holder.containerView.findViewById(R.id.ibCam)).setOnClickListener(new CheckToggleListener(0, holder, whitelistModel));
            ((ImageButton) holder.containerView.findViewById(R.id.ibMic)).setOnClickListener(new CheckToggleListener(1, holder, whitelistModel));
        }
    }

    public final class WhitelistViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        public final View containerView;
        public final WhitelistActivity activity = WhitelistActivity.this;

        public WhitelistViewHolder(View containerView) {
            super(containerView);
            if (containerView == null) {
                Intrinsics.checkNotNullParameter(null, "containerView");
                throw null;
            }
            this.containerView = containerView;
        }

        public View getContainerView() {
            return this.containerView;
        }
    }

    /**
     * Handles every edited model. It records the model, then finds its row with indexOf. If either
     * flag is still on, the row is redrawn; otherwise the row is removed, the model leaves
     * changedModels and it is deleted on a new thread. For example, a model at index 3 with cam
     * true and mic false only redraws row 3. Once the camera is also cleared, items shrinks by one
     * and row 3 is removed.
     */
    public static final void applyWhitelistChange(WhitelistActivity whitelistActivity, WhitelistModel whitelistModel) {
        // Recorded first even for an all-off model. The remove further down undoes this, so
        // onDestroy won't write back a model being deleted.
        whitelistActivity.changedModels.put(whitelistModel, whitelistModel);
        Log.e("xxx", "onWhitelistChanged " + whitelistModel.appPkgName + " => cam " + whitelistModel.forCamera + ", mic " + whitelistModel.forMic);
        WhitelistAdapter whitelistAdapter = whitelistActivity.adapter;
        if (whitelistAdapter != null) {
            int position = whitelistAdapter.getItems().indexOf(whitelistModel);
            // An index of -1 means the model isn't in the list, so no view change is made, but the
            // deletion below still runs.
            if (position != -1) {
                if (whitelistModel.forCamera || whitelistModel.forMic) {
                    whitelistAdapter.notifyItemRangeChanged(position, 1);
                } else {
                    // The list shrinks before notifyItemRangeRemoved is called with the old index, so
                    // size and position agree.
                    whitelistAdapter.getItems().remove(position);
                    whitelistAdapter.notifyItemRangeRemoved(position, 1);
                }
            }
        }
        // This check runs whether or not an adapter exists, so an all-off model is deleted even
        // before the list is shown.
        if (whitelistModel.forCamera || whitelistModel.forMic) {
            return;
        }
        whitelistActivity.changedModels.remove(whitelistModel);
        // Starts a new non-daemon thread at once with default priority, running
        // DeleteWhitelistCoroutine for this model.
        ThreadsKt.thread(true, false, null, null, -1, new DeleteWhitelistCoroutine(whitelistModel));
    }

    @Override
    public void onWhitelistChanged(WhitelistModel whitelistModel) {
        if (whitelistModel == null) {
            Intrinsics.checkNotNullParameter(null, "whitelistModel");
            throw null;
        }
        WhitelistAdapter whitelistAdapter = this.adapter;
        if (whitelistAdapter == null) {
            WhitelistModel[] models = {whitelistModel};
            showWhitelist(models.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(models)));
            return;
        }
        if (whitelistAdapter != null) {
            // Inserting at 0 and notifying range (0, 1) shifts every existing row down by one
            // position.
            whitelistAdapter.items.add(0, whitelistModel);
            whitelistAdapter.notifyItemRangeInserted(0, 1);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whitelist);
        // The back button uses WhitelistClickListener kind 0 to finish the screen, and the add
        // button uses kind 1 to open the app picker.
        ImageButton ibBack = (ImageButton) findCachedView(R.id.ibBack);
        if (ibBack != null) {
            ibBack.setOnClickListener(new WhitelistClickListener(0, this));
        }
        ((FloatingActionButton) findCachedView(R.id.fabAdd)).setOnClickListener(new WhitelistClickListener(1, this));
        // Launched in this activity's CoroutineScope, so it runs on the main dispatcher under
        // scope and is cancelled along with it.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadWhitelistCoroutine(this, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the job stops coroutines launched from this activity. The write-back below
        // runs on a plain thread, so this cancel doesn't affect it.
        this.scope.cancel(null);
        // Writes back the changed entries, then deletes invalid rows.
        final class PurgeWhitelistTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Each changed model is written as an update in its own transaction. Models with
                // both flags off are absent, because applyWhitelistChange removed them.
                for (WhitelistModel model : WhitelistActivity.this.changedModels.keySet()) {
                    // If AppDbHolder.db is unset, UninitializedPropertyAccessException ends the
                    // thread before any later model is written or unused rows are deleted.
                    AppDb db = AppDbHolder.db;
                    if (db == null) {
                        throw new UninitializedPropertyAccessException("lateinit property db has not been initialized");
                    }
                    WhitelistQueries dao = db.getWhitelistDao();
                    WhitelistEntity entity = WhitelistEntity.Companion.fromModel(model);
                    WhitelistDao daoImpl = (WhitelistDao) dao;
                    // assertNotSuspendingTransaction throws if a suspending transaction is open on
                    // this thread. If handle throws, setTransactionSuccessful is skipped and
                    // endTransaction in finally rolls back.
                    daoImpl.__db.assertNotSuspendingTransaction();
                    daoImpl.__db.beginTransaction();
                    try {
                        daoImpl.__updateAdapterOfWhitelistEntity.handle(entity);
                        daoImpl.__db.setTransactionSuccessful();
                    } finally {
                        daoImpl.__db.endTransaction();
                    }
                }
                AppDb db = AppDbHolder.db;
                if (db == null) {
                    throw new UninitializedPropertyAccessException("lateinit property db has not been initialized");
                }
                WhitelistDao daoImpl = (WhitelistDao) db.getWhitelistDao();
                daoImpl.__db.assertNotSuspendingTransaction();
                // acquire hands out the shared prepared statement for deleting unused rows, which
                // must be given back through the same SharedSQLiteStatement.
                SupportSQLiteStatement statement = daoImpl.__preparedStmtOfDeleteUnused.acquire();
                daoImpl.__db.beginTransaction();
                int deletedCount;
                // On failure, endTransaction() runs and the statement goes back to
                // __preparedStmtOfDeleteUnused.release before rethrowing. On success,
                // sharedStatement.mLock is cleared only when statement is its cached mStmt.
                try {
                    // deletedCount is the number of rows the DELETE removed.
                    deletedCount = statement.executeUpdateDelete();
                    daoImpl.__db.setTransactionSuccessful();
                } catch (Throwable error) {
                    daoImpl.__db.endTransaction();
                    daoImpl.__preparedStmtOfDeleteUnused.release(statement);
                    throw error;
                }
                daoImpl.__db.endTransaction();
                SharedSQLiteStatement sharedStatement = daoImpl.__preparedStmtOfDeleteUnused;
                if (statement == sharedStatement.mStmt) {
                    sharedStatement.mLock.set(false);
                }
                if (deletedCount + " invalid items has been deleted" == null) {
                    Intrinsics.checkNotNullParameter(null, "msg");
                    throw null;
                }
                return Unit.INSTANCE;
            }

            public PurgeWhitelistTask() {
                super(0);
            }
        }
        // Runs the write-back and purge on a new non-daemon thread, off the main thread, after the
        // activity has torn down.
        ThreadsKt.thread(true, false, null, null, -1, new PurgeWhitelistTask());
    }

    @Override
    public AdView getAdView() {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    /**
     * Passes this activity to the dialog as its OnWhitelistChangedListener, the interface this
     * class implements through onWhitelistChanged.
     */
    public final void showAppPicker() {
        AddWhitelistDialogFragment.Companion companion = AddWhitelistDialogFragment.Companion;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        companion.show(supportFragmentManager, this);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Context for coroutines started from this activity: scope combined with
        // Dispatchers.getMain().
        return this.scope.plus(Dispatchers.getMain());
    }

    /**
     * Example: the first call for R.id.recyclerView runs findViewById and stores the result, and
     * the later calls in showWhitelist read it from viewCache. A null lookup is stored too, but
     * get returns null for it, so the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Static entry point used by WhitelistClickListener kind 1.
     */
    public static final void onFabClicked(WhitelistActivity whitelistActivity) {
        whitelistActivity.showAppPicker();
    }

    /**
     * Reverses the final steps of showWhitelist: shows tvEmpty and hides recyclerView.
     */
    public static final void updateEmptyState(WhitelistActivity whitelistActivity) {
        TextView tvEmpty = (TextView) whitelistActivity.findCachedView(R.id.tvEmpty);
        Intrinsics.checkExpressionValueIsNotNull(tvEmpty, "tvEmpty");
        AppUtils.show(tvEmpty);
        RecyclerView recyclerView = (RecyclerView) whitelistActivity.findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        AppUtils.hide(recyclerView);
    }

    /**
     * Both flags are cleared only after the user taps OK. applyWhitelistChange then sees an
     * all-off model, removes its row and deletes it. Cancel has a null listener, so it just
     * dismisses the dialog.
     */
    public final void confirmRemove(WhitelistModel whitelistModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_confirm_remove_from_whitelist, new Object[]{whitelistModel.appName}));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                whitelistModel.forMic = false;
                whitelistModel.forCamera = false;
                WhitelistActivity.applyWhitelistChange(WhitelistActivity.this, whitelistModel);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        builder.show();
    }

    public static final void onRemoveRequested(WhitelistActivity whitelistActivity, WhitelistModel whitelistModel) {
        whitelistActivity.confirmRemove(whitelistModel);
    }

    public static final void onWhitelistLoaded(WhitelistActivity whitelistActivity, List list) {
        whitelistActivity.showWhitelist(list);
    }

    /**
     * Replaces any existing adapter with a new one over a mutable copy of list. It always hides
     * tvEmpty and shows the list, even when list is empty, because showing the empty message is
     * left to updateEmptyState.
     */
    public final void showWhitelist(List<WhitelistModel> list) {
        WhitelistAdapter whitelistAdapter = new WhitelistAdapter(CollectionsKt.toMutableList(list));
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // A vertical, non-reversed linear layout. A repeat call replaces the previous manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView adapterRecyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterRecyclerView, "recyclerView");
        adapterRecyclerView.setAdapter(whitelistAdapter);
        this.adapter = whitelistAdapter;
        TextView tvEmpty = (TextView) findCachedView(R.id.tvEmpty);
        Intrinsics.checkExpressionValueIsNotNull(tvEmpty, "tvEmpty");
        AppUtils.hide(tvEmpty);
        RecyclerView shownRecyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(shownRecyclerView, "recyclerView");
        AppUtils.show(shownRecyclerView);
    }
}
