/*
 * Orders items, cast to h, by ascending value of their a() result; MyApp sorts billing purchase
 * lists with it before handling them.
 */
package com.jallevia.app.wisom;

import a.b.a.a.h;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PurchaseTimeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(Long.valueOf(((h)t).a()), Long.valueOf(((h)t2).a()));
    }
}
