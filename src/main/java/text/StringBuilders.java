/*
 * Starts a new builder with prefix, then appends the long value and the suffix.
 */
package text;

public abstract class StringBuilders {

    public static StringBuilder build(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
