/*
 * Both arguments are cast to a.b.a.a.h, so the comparator only works on lists of that type.
 */
package app.list;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

// Orders purchases by purchase time, oldest first.
public final class PurchaseComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        a.b.a.a.h purchase = (a.b.a.a.h) t;
        Intrinsics.checkExpressionValueIsNotNull(purchase, "item");
        Long purchaseTime = Long.valueOf(purchase.a());
        a.b.a.a.h purchase2 = (a.b.a.a.h) t2;
        Intrinsics.checkExpressionValueIsNotNull(purchase2, "item");
        // The two a() values are boxed to Long and compared by compareValues, which returns zero
        // for equal values.
        return ComparisonsKt.compareValues(purchaseTime, Long.valueOf(purchase2.a()));
    }
}
