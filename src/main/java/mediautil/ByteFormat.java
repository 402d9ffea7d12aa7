/*
 * Non-instantiable holder of a TAG constant equal to the simple class name.
 */
package mediautil;

public final class ByteFormat {
    public static final String TAG = ByteFormat.class.getSimpleName();

    private ByteFormat() {
    }
}
