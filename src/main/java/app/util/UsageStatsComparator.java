/*
 * Compares two UsageStats records in ascending order of one timestamp picked at construction, so
 * sorting puts the oldest first; elements that are not UsageStats fail the cast with
 * ClassCastException.
 */
package app.util;

import android.app.usage.UsageStats;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Sort key 0 orders by last time used, 1 by last time stamp. */
public final class UsageStatsComparator<T> implements Comparator<T> {
    public final int sortKey;

    public UsageStatsComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(T first, T second) {
        switch (sortKey) {
            case 0:
                return ComparisonsKt.compareValues(Long.valueOf(((UsageStats) first).getLastTimeUsed()), Long.valueOf(((UsageStats) second).getLastTimeUsed()));
            case 1:
                return ComparisonsKt.compareValues(Long.valueOf(((UsageStats) first).getLastTimeStamp()), Long.valueOf(((UsageStats) second).getLastTimeStamp()));
            default:
                // Any key other than 0 or 1 makes every comparison throw NullPointerException,
                // since throwing null raises one.
                throw null;
        }
    }
}
