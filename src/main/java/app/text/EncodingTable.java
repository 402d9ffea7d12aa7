/*
 * Maps each byte to its two lowercase hex digits packed high-then-low into one int, e.g. 0xAB
 * becomes ('a' << 8) | 'b'.
 */
package app.text;

public final class EncodingTable {

    public static final int[] table = new int[256];

    static {
        String digits = "0123456789abcdef";
        for (int i = 0; i < 256; i++) {
            table[i] = (digits.charAt(i >> 4) << 8) | digits.charAt(i & 15);
        }
    }

    private EncodingTable() {}
}
