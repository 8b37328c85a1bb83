/*
 * Search screen that hosts an AppListFragment, tagged "AppListFragment", in loContainer and passes
 * it the text of etSearch when the keyboard search action fires. onCreate clears the field and
 * reuses a fragment restored after recreation, or else adds a new one. It then wires the search
 * action, posts a focus request and makes ibBack finish the activity. All view lookups, including
 * the ad container and ad view that BaseAdActivity asks for, go through findCachedView, which
 * keeps each findViewById result per id.
 */
package com.jallevia.app.wisom.search;

import app.list.AppListFragment;
import app.list.BaseAdActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.jallevia.app.wisom.R;

import java.util.HashMap;

public final class SearchActivity extends BaseAdActivity {
    public AppListFragment appListFragment;
    @Override
    public View getAdContainer() {
        return (CardView)findCachedView(R.id.cardAd);
    }

    @Override
    public AdView getAdView() {
        return (AdView)findCachedView(R.id.adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        EditText startSearchField = (EditText)this.findCachedView(R.id.etSearch);
        if(startSearchField != null) { startSearchField.setText(""); }
        boolean isListFragment = false;
        // Only after recreation can the fragment manager already hold the fragment. Reusing it
        // avoids stacking a second list. If the tagged fragment is missing or of another type, the
        // field stays null and a new one is added below.
        if(savedInstanceState != null) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag("AppListFragment");

            if((frag instanceof AppListFragment)) {
                isListFragment = true;
            }

            this.appListFragment = isListFragment?(AppListFragment)frag:null;
        }

        if(this.appListFragment == null) {
            this.appListFragment = AppListFragment.Companion.newInstance(true,"");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Op code 2 replaces whatever is in the container.
            ft.doAddOp(R.id.loContainer, this.appListFragment, "AppListFragment", 2);
            // The commit is asynchronous, so the fragment attaches after onCreate returns, but the
            // field already points to it for the listeners below.
            ft.commit();
        }


        EditText actionSearchField = (EditText)this.findCachedView(R.id.etSearch);
        if(actionSearchField != null) {
            actionSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return handleEditorAction(actionId, event);
                }
                private boolean handleEditorAction(int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Only the search action is consumed. Every other action returns false, so the
                    // editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH){
                        AppListFragment fragment = SearchActivity.this.appListFragment;
                        if(fragment != null){
                            EditText et = (EditText) SearchActivity.this.findCachedView(R.id.etSearch);
                            // The keyword is set before loadItems so that the reload uses the
                            // typed text. It becomes null if the field can't be found.
                            fragment.keyword = et != null && (et.getEditableText() != null) ? et.getEditableText().toString() : null;
                        }
                        AppListFragment listFragment = SearchActivity.this.appListFragment;
                        if(listFragment != null)
                        { listFragment.loadItems(); }
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        EditText etSearch = (EditText)this.findCachedView(R.id.etSearch);
        // Posting defers the focus request until after onCreate has finished and the view is
        // attached, instead of requesting focus during setup.
        if(etSearch != null)
        { etSearch.post(new Runnable() {
            @Override
            public final void run() {
                requestSearchFocus();
            }
            private void requestSearchFocus() {
                EditText searchField = (EditText) SearchActivity.this.findCachedView(R.id.etSearch);
                if (searchField != null) { searchField.requestFocus(); }
            }
        }); }

        ImageButton ibBack = (ImageButton)this.findCachedView(R.id.ibBack);
        if(ibBack != null)
        { ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                close(view);
            }
            private void close(View view) {
                SearchActivity.this.finish();
            }
        });  }
    }

    /**
     * Raw map from boxed view id to the view found for it, created on first lookup.
     */
    public HashMap viewCache;

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return
     * that same view. A lookup that returned null is stored as null, which reads as absent, so it
     * is retried each time. Entries are never cleared.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) { viewCache = new HashMap(); }

        View v = (View)viewCache.get(viewId);
        if (v == null ) {
            v = findViewById(viewId);
            viewCache.put(viewId, v);
        }
        return v;
    }
}
