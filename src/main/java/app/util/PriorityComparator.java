/*
 * Orders map entries ascending by integer value through subtraction, e.g. 2 against 5 gives -3.
 */
package app.util;

import java.util.Comparator;
import java.util.Map;

final class PriorityComparator implements Comparator<Map.Entry<String, Integer>> {
    @Override
    public int compare(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
        return first.getValue() - second.getValue();
    }
}
