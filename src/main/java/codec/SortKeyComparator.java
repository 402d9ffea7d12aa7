/*
 * Orders SortKeyEntry objects by their sortKey field using Kotlin's compareValues, which ranks a
 * null key below any non-null key.
 */
package codec;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortKeyComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        SortKeyEntry first = (SortKeyEntry) o1;
        SortKeyEntry second = (SortKeyEntry) o2;
        return ComparisonsKt.compareValues(first.sortKey, second.sortKey);
    }
}
