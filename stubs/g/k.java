// Stand-in for kotlin.Unit (obfuscated g.k): its instance is the served Unit.INSTANCE.
package g;

import kotlin.Unit;

public final class k {
    public static final Unit a = Unit.INSTANCE;

    private k() {
    }
}
