/*
 * Casts both arguments to j and compares the longs that item.b.optLong returns for
 * price_amount_micros, so the smaller value sorts first; a non-j argument throws
 * ClassCastException.
 */
package app.history.ui;

import a.b.a.a.j;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders SKU details by their price in micros.
 */
public final class PriceComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        j item = (j) t;
        Long optLong = item.b.optLong("price_amount_micros");
        j item2 = (j) t2;
        return ComparisonsKt.compareValues(optLong, Long.valueOf(item2.b.optLong("price_amount_micros")));
    }
}
