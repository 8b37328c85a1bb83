// Stand-in for androidx FragmentTransaction under its obfuscated name f.k.a.r: a(int, Fragment, String, int) hands on to doAddOp.
package f.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class r extends FragmentTransaction {
    public r(android.app.FragmentTransaction platform) {
        super(platform);
    }

    /** doAddOp (opcmd 2 = replace). */
    public void a(int containerViewId, Fragment fragment, String tag, int opcmd) {
        doAddOp(containerViewId, fragment, tag, opcmd);
    }
}
