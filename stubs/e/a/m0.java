// Stand-in for kotlinx.coroutines.Dispatchers (obfuscated e.a.m0): a() is the served Dispatchers.Main.
package e.a;

import kotlinx.coroutines.Dispatchers;

public final class m0 {
    private m0() {
    }

    /** getMain. */
    public static g.n.f_2 a() {
        return Dispatchers::getMain;
    }
}
