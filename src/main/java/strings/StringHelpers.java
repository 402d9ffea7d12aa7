/*
 * Appends a long and then a suffix to the builder, and returns its whole contents.
 */
package strings;

public final class StringHelpers {
    public static String appendLongAndGet(long value, String suffix, StringBuilder sb) {
        return sb.append(value).append(suffix).toString();
    }
}
