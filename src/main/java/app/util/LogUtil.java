/*
 * Builders that interleave labels and ints: formatMessage(3, 4, "w=", " h=") yields w=3 h=4.
 * startMessage puts one int between a prefix and a suffix.
 */
package app.util;

public final class LogUtil {

    private LogUtil() {}

    public static StringBuilder formatMessage(int first, int second, String firstLabel, String secondLabel) {
        return new StringBuilder(firstLabel).append(first).append(secondLabel).append(second);
    }

    public static StringBuilder startMessage(int index, String prefix, String suffix) {
        return new StringBuilder(prefix).append(index).append(suffix);
    }
}
