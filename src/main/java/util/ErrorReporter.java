/*
 * Joins an int with text, and reads a list counting back from its end: position 1 gives the last
 * element.
 */
package util;

import java.util.List;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String concat(int number, String text) {
        return number + text;
    }

    public static Object getFromEnd(List list, int position) {
        return list.get(list.size() - position);
    }
}
