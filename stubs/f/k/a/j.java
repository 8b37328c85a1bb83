// Stand-in for androidx FragmentManager under its obfuscated name f.k.a.j: the obfuscated members hand on to the real-named ones.
package f.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class j extends FragmentManager {
    protected j(android.app.FragmentManager platform) {
        super(platform);
    }

    /** findFragmentByTag. */
    public Fragment a(String tag) {
        return findFragmentByTag(tag);
    }

    /** beginTransaction. */
    public r a() {
        return (r) beginTransaction();
    }
}
