/*
 * Immutable byte holder: the array is copied on entry and on every read.
 */
package bytes;

import java.util.Arrays;

public final class ByteSequence
{
    private final byte[] data;

    public ByteSequence(byte[] data)
    {
        this.data = Arrays.copyOf(data, data.length);
    }

    public byte[] toBytes()
    {
        return Arrays.copyOf(data, data.length);
    }
}
