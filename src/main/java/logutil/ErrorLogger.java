package logutil;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
