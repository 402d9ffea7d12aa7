/*
 * Turns Base64 text into raw bytes using Android's default Base64 flags.
 */
package encoding;

import android.util.Base64;

public abstract class ByteDecoder {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
