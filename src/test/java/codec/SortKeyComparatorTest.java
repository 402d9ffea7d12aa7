/*
 * Sorts three SortKeyEntry values with SortKeyComparator and expects ascending sortKey with null
 * first: 3, null, 1 becomes null, 1, 3.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class SortKeyComparatorTest {
    @Test
    public void ordersEntriesBySortKeyWithMissingKeysFirst() {
        SortKeyEntry[] entries = {new SortKeyEntry(3), new SortKeyEntry(null), new SortKeyEntry(1)};
        Arrays.sort(entries, new SortKeyComparator());
        assertArrayEquals(new Object[] {null, 1, 3},
                Arrays.stream(entries).map(e -> e.sortKey).toArray());
    }
}
