// Stand-in for kotlin.collections.EmptyList (obfuscated g.l.d): its instance is the served empty list.
package g.l;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class d {
    public static final List e = CollectionsKt.emptyList();

    private d() {
    }
}
