// Stand-in for kotlinx.coroutines.DebugKt (obfuscated e.a.e0): b is the served DEBUG flag.
package e.a;

import kotlinx.coroutines.DebugKt;

public final class e0 {
    public static final boolean b = DebugKt.getDEBUG();

    private e0() {
    }
}
