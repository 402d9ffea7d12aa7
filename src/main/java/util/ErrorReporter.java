package util;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String concat(int number, String text) {
        return number + text;
    }
}
