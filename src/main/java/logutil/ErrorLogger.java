/*
 * Static helpers that start StringBuilders from given text and fold a long into a running int
 * hash.
 */
package logutil;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startBuilder(String prefix, String first, String middle, int second, String suffix) {
        // Appends in order, with the int as decimal text: ("a", "b", "c", 7, "d") gives abc7d.
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static int combineHash(int hash, int multiplier, long value) {
        // Long.hashCode XORs the high and low 32 bits; with hash 1, multiplier 31 and value 5 the
        // result is (1 + 5) × 31 = 186, and int overflow wraps.
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
