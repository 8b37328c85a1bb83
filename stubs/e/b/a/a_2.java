// Stand-in for kotlinx.android.extensions.LayoutContainer (obfuscated e.b.a.a_2): p() is the container view.
package e.b.a;

import android.view.View;

public interface a_2 {
    /** getContainerView. */
    default View p() {
        return null;
    }
}
