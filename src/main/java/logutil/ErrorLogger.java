package logutil;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static int combineHash(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
