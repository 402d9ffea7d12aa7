/*
 * Byte-block helpers: doubling a 16-byte block in GF(2^128) and XOR of byte arrays, with length
 * checks that throw IllegalArgumentException.
 */
package bytes;

public final class ByteUtil
{
    private ByteUtil()
    {
    }

    /**
     * Shifts the big-endian 128-bit value left one bit and, if the top bit was set, XORs 0x87 into
     * the last byte; e.g. 0x80 then fifteen zeros gives fifteen zeros then 0x87.
     */
    public static byte[] multiplyByX(byte[] block)
    {
        if(block.length != 16)
            throw new IllegalArgumentException("value must be a block");
        byte[] result = new byte[16];
        for(int i = 0; i < 16; i++)
        {
            result[i] = (byte)(0xFE & (block[i] << 1));
            if(i < 15)
                result[i] |= (byte)(0x01 & (block[i + 1] >> 7));
        }
        // Bytes sign-extend, so block[0] >> 7 is -1 when the top bit is set and 0 otherwise,
        // making the mask exactly 0x87 or 0.
        result[15] ^= (byte)(0x87 & (block[0] >> 7));
        return result;
    }

    public static byte[] xorBytes(byte[] x, int offsetX, byte[] y, int length)
    {
        // Written as x.length - length < offsetX so offsetX + length cannot overflow; e.g. x of
        // 20, offset 4, length 16 passes.
        if(length < 0 || x.length - length < offsetX || y.length < length)
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        byte[] result = new byte[length];
        for(int i = 0; i < length; i++)
            result[i] = (byte)(x[i + offsetX] ^ y[i]);
        return result;
    }

    public static byte[] xorBytes(byte[] x, byte[] y)
    {
        if(x.length != y.length)
            throw new IllegalArgumentException("The lengths of x and y should match.");
        return xorBytes(x, 0, y, x.length);
    }
}
