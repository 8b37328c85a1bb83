// Stand-in for kotlin.collections.ArrayAsCollection (obfuscated g.l.a_2): a read-only collection view of an array.
package g.l;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class a_2<T> extends AbstractCollection<T> {
    private final List<T> values;

    public a_2(T[] values, boolean isVarargs) {
        this.values = Arrays.asList(values);
    }

    @Override
    public Iterator<T> iterator() {
        return values.iterator();
    }

    @Override
    public int size() {
        return values.size();
    }
}
