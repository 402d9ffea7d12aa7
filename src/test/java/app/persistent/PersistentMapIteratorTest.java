/*
 * Checks iteration over a hand-built two-level bitmap trie. A read-only iterator yields the root's
 * inline entries before those of its child node and refuses remove. A builder iterator refuses
 * remove before next, and it fails fast once the builder reports a changed modification count.
 */
package app.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.builder.MutableMapHolder;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.junit.Test;

public class PersistentMapIteratorTest {
    // Keys 1 and 33 share their lowest five hash bits, so they sit one level down.
    static final BitmapNode ROOT = new BitmapNode(1 << 2, 1 << 1,
            new Object[] {2, "b", new BitmapNode(0b11, 0, new Object[] {1, "a", 33, "c"})});

    /**
     * The iterators keep one TrieNode per level they descend into; eight fresh ones are supplied.
     */
    static TrieNode[] path() {
        TrieNode[] nodes = new TrieNode[8];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new TrieNode();
        }
        return nodes;
    }

    @Test
    public void walksTheEntriesOfEveryLevelThenStops() {
        PersistentMapIterator iterator = new PersistentMapIterator(ROOT, path()) {};
        List<Object> entries = new ArrayList<>();
        while (iterator.hasNext()) {
            entries.add(iterator.next());
        }
        // The order shows that a node's inline entries come before the entries of its child nodes.
        assertEquals(Arrays.asList(new SimpleEntry<>(2, "b"), new SimpleEntry<>(1, "a"), new SimpleEntry<>(33, "c")), entries);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void builderIteratorRefusesARemoveBeforeNextAndAMapChangedUnderIt() {
        int[] modCount = {0};
        MutableMapHolder builder = new MutableMapHolder() {
            public BitmapNode getRoot() {
                return ROOT;
            }

            public int getModCount() {
                return modCount[0];
            }

            public Object remove(Object key) {
                return null;
            }
        };
        PersistentMapBuilderIterator iterator = new PersistentMapBuilderIterator(builder, path());
        // remove before any next has no current entry, so it must throw IllegalStateException.
        assertThrows(IllegalStateException.class, iterator::remove);
        assertEquals(new SimpleEntry<>(2, "b"), iterator.next());
        // Bumping the count that getModCount reports, after next, makes the following next throw
        // ConcurrentModificationException.
        modCount[0]++;
        assertThrows(ConcurrentModificationException.class, iterator::next);
    }
}
