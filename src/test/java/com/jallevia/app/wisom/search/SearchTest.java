/*
 * A Robolectric test of the search screen. It seeds three records, runs a keyword search through
 * the editor's search action, and checks the bound rows, a mic row's stored configuration, and the
 * no-result message. It reuses add, settle, rows and text from MainScreenTest.
 */
package com.jallevia.app.wisom.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.usage.store.AppDbHolder;
import app.usage.store.UsageEntity;
import com.jallevia.app.wisom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jallevia.app.wisom.MainScreenTest.add;
import static com.jallevia.app.wisom.MainScreenTest.rows;
import static com.jallevia.app.wisom.MainScreenTest.settle;
import static com.jallevia.app.wisom.MainScreenTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsMatchesByPackageOrNameElseNoResultMessage() throws Exception {
        add("com.cam.app", "Foo", "0", 1000L, 1000);
        // This mic record is built by hand, unlike the ones from add, so that ext can carry a
        // stored configuration.
        UsageEntity mic = new UsageEntity(null, "org.x", 2, "Camera Plus", null, null, 0, null, 2000L, 1000);
        mic.ext = "{\"sprt\":44100}";
        AppDbHolder.db.getUsageDao().insert(mic);
        // Neither the package nor the name of this record contains the keyword, so it must never
        // be listed.
        add("net.other", "Other", null, 3000L, 1000);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = search.findViewById(R.id.etSearch);
        TextView empty = search.findViewById(R.id.tvEmpty);
        // The condition never holds, so this waits the full bound of about 3 s. That gives any
        // unprompted load time to show up before the checks below.
        settle(() -> false);
        // Nothing is listed before a keyword is given.
        assertEquals(0, rows(search).getChildCount());
        assertEquals(View.GONE, empty.getVisibility());

        et.setText("cam");
        // The search runs only on the editor's search action. Setting the text alone is not
        // enough.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword cam matches com.cam.app by its package and org.x by its name Camera Plus, so
        // matching ignores case.
        settle(() -> rows(search).getChildCount() == 2);
        assertEquals(2, rows(search).getChildCount());
        // org.x started at 2000 and com.cam.app at 1000, so results are ordered newest first.
        assertEquals("org.x", text(rows(search).getChildAt(0), R.id.tvPkgName).getText().toString());
        assertEquals("com.cam.app", text(rows(search).getChildAt(1), R.id.tvPkgName).getText().toString());
        // A mic record found by search carries its stored configuration.
        assertEquals(44100, search.appListFragment.adapter.items.get(0).config.sampleRate);

        et.setText("zzz");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The no-result message is formatted with the keyword, and the list is hidden.
        assertEquals(search.getString(R.string.search_no_result, "zzz"), empty.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
    }
}
