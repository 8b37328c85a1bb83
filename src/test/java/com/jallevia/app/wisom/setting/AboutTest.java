/*
 * Checks the About screen under Robolectric: the version line takes a package code from the static
 * IndicatorSettings.purchaseId, and the back button finishes the activity.
 */
package com.jallevia.app.wisom.setting;

import android.widget.TextView;

import com.jallevia.app.wisom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.history.ui.IndicatorSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() throws InterruptedException {
        SettingsTest.settle(); // MyApp loads the settings (purchase id included) on a thread of its own
    }

    /**
     * Builds and sets up a new AboutActivity on every call, so each call reads purchaseId as the
     * test last set it, and returns the trimmed version text.
     */
    private static String version() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        return ((TextView) about.findViewById(R.id.tvVersion)).getText().toString().trim();
    }

    @Test
    public void aboutShowsVersionWithThePackageCodeOfAPurchase() {
        // Worked case: "pkg_2" adds the suffix " P2" to the version, while an id such as "unknown"
        // adds nothing.
        IndicatorSettings.purchaseId = "pkg_2";
        assertEquals("Version 0.9.0 P2", version());
        IndicatorSettings.purchaseId = "unknown";
        assertEquals("Version 0.9.0", version());
        IndicatorSettings.purchaseId = null; // no purchase, and nothing left for other tests
        assertEquals("Version 0.9.0", version());
    }

    @Test
    public void backClosesTheScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ibBack).performClick();
        assertTrue(about.isFinishing());
    }
}
