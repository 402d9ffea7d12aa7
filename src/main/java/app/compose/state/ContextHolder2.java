/*
 * Stores key-value pairs flat in one list beside a table object. addEntry(a, 1) followed by
 * addEntry(b, 2) gives [a, 1, b, 2]; duplicate keys are kept, and keys always sit at even indices.
 */
package app.compose.state;

import java.util.ArrayList;

public final class ContextHolder2 {
    public final Object table;
    public final ArrayList<Object> entries = new ArrayList<>();

    public ContextHolder2(Object table) {
        this.table = table;
    }

    public final void addEntry(Object key, Object value) {
        entries.add(key);
        entries.add(value);
    }
}
