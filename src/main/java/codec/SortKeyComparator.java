package codec;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        SortKeyEntry first = (SortKeyEntry) o1;
        SortKeyEntry second = (SortKeyEntry) o2;
        return android.support.v4.media.a_2.k(first.sortKey, second.sortKey);
    }
}
