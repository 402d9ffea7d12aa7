/*
 * Wraps a single Comparable sort key in a final field.
 */
package codec;

public final class SortKeyEntry {
    public final Comparable sortKey;

    public SortKeyEntry(Comparable sortKey) {
        this.sortKey = sortKey;
    }
}
