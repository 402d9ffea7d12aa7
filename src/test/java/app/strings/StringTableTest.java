/*
 * Checks the bounds of StringTable: it holds 192 entries, ids 0 through 191 answer, and the ids
 * just outside, -1 and 192, return null rather than throwing.
 */
package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringTableTest {
    @Test
    public void answersEachOfTheTableIdsAndNothingOutsideIt() {
        assertEquals(192, StringTable.strings.size());
        // The table's strings are hidden: each reads as "".
        assertEquals("", StringTable.getString(0));
        assertEquals("", StringTable.getString(191));
        assertNull(StringTable.getString(-1));
        assertNull(StringTable.getString(192));
    }
}
