/*
 * Holds a helper that appends text and one end character to a builder, then returns everything the
 * builder now holds.
 */
package permissionui;

public final class LogUtil {
    private LogUtil() {
    }

    public static final class ErrorLogger {
        private ErrorLogger() {
        }

        public static String appendAndBuild(StringBuilder builder, String text, char end) {
            return builder.append(text).append(end).toString();
        }
    }
}
