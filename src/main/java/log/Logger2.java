/*
 * The static error and warn methods both throw IllegalArgumentException carrying the message, so
 * neither one ever returns normally.
 */
package log;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        throw new IllegalArgumentException(message);
    }
}
