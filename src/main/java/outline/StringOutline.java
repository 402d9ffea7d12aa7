/*
 * Appends a throwable's string form to a builder and returns the builder's whole contents.
 */
package outline;

public final class StringOutline {
    public static String appendThrowable(Throwable throwable, StringBuilder sb) {
        return sb.append(throwable).toString();
    }
}
