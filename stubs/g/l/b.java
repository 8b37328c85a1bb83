// Stand-in for kotlin.collections.CollectionsKt (obfuscated g.l.b): hands on to the served CollectionsKt.
package g.l;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class b {
    private b() {
    }

    /** listOf(vararg). */
    public static <T> List<T> a(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** sortedWith. */
    public static <T> List<T> a(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** toMutableList. */
    public static <T> List<T> a(Collection<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }

    /** throwIndexOverflow. */
    public static void c() {
        CollectionsKt.throwIndexOverflow();
    }
}
