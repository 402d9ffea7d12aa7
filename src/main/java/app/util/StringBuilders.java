/*
 * of builds prefix, value, suffix, e.g. 7 between [ and ] gives [7].
 */
package app.util;

public abstract class StringBuilders {

    public static StringBuilder of(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
