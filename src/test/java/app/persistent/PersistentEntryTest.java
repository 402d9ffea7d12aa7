/*
 * Checks that a persistent map entry equals and hashes like any Map.Entry with the same key and
 * value, and that setValue throws.
 */
package app.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.AbstractMap;

import org.junit.Test;

public class PersistentEntryTest {
    @Test
    public void equalsAnyEntryWithTheSameKeyAndValueAndCannotBeChanged() {
        // The leading 0 takes no part in equality, since a SimpleEntry with only key and value
        // compares equal.
        PersistentEntry entry = new PersistentEntry(0, "k", 7);
        AbstractMap.SimpleEntry<String, Integer> same = new AbstractMap.SimpleEntry<>("k", 7);
        assertEquals(entry, same);
        assertEquals(same.hashCode(), entry.hashCode());
        assertNotEquals(entry, new AbstractMap.SimpleEntry<>("k", 8));
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue(8));
    }
}
