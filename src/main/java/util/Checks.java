/*
 * Hex-encodes a byte array as two lowercase digits per byte, high half first.
 */
package util;

public final class Checks
{
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Checks()
    {
    }

    public static String encode(byte[] bytes)
    {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for(byte b : bytes)
        {
            // Masking with 0xF drops the sign extension of negative bytes, so -1 encodes as "ff".
            hex.append(HEX_DIGITS[(b >> 4) & 0xF]);
            hex.append(HEX_DIGITS[b & 0xF]);
        }
        return hex.toString();
    }
}
