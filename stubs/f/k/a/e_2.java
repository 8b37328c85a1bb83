// Stand-in for androidx FragmentActivity under its obfuscated name f.k.a.e_2: an android.app.Activity whose fragment manager wraps the platform one.
package f.k.a;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class e_2 extends Activity {
    /** getSupportFragmentManager. */
    public j h() {
        return new k(getFragmentManager());
    }

    public FragmentManager getSupportFragmentManager() {
        return h();
    }
}
