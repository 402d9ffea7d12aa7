/*
 * Pins the exact toString text of EntryWriter.DEFAULT and SectionWriter.instance, one setting per
 * line. The SectionWriter text begins with Integer.MAX_VALUE twice.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigWritersTest {
    @Test
    public void writeTheirSettingsOneALine() {
        assertEquals("\n\nfalse,\n1\n", EntryWriter.DEFAULT.toString());
        assertEquals(Integer.MAX_VALUE + "\n" + Integer.MAX_VALUE + "\n\n\n\n\n", SectionWriter.instance.toString());
    }
}
