/*
 * Appends a number and then a suffix to the given builder, and returns the builder's entire text.
 */
package LogUtil;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static String info(long value, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
