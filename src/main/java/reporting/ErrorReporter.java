package reporting;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String combine(String first, String second) {
        return first + second;
    }

    public static String combineWithNumber(int number, String text) {
        return number + text;
    }
}
