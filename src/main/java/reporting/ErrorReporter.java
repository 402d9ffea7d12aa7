/*
 * String-joining helpers, plus report, which appends the exception's message to the builder and
 * logs the builder's contents at error level under tag.
 */
package reporting;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String combine(String first, String second) {
        return first + second;
    }

    public static String combineWithNumber(int number, String text) {
        return number + text;
    }

    public static void report(Exception e, StringBuilder sb, String tag) {
        // A null message appends the text "null".
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }
}
