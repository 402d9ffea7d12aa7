/*
 * Checks that ByteArrayMediaSource reads the same way whether it wraps a byte array or a
 * ByteBuffer.
 */
package app.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteArrayMediaSourceTest {
    @Test
    public void readsArrayAndBufferUpToTheirEnd() {
        byte[] data = {1, 2, 3, 4, 5};
        for (ByteArrayMediaSource source : new ByteArrayMediaSource[] {
                new ByteArrayMediaSource(0, data), new ByteArrayMediaSource(1, ByteBuffer.wrap(data))}) {
            assertEquals(5, source.getSize());
            byte[] out = new byte[6];
            // Asking for 4 bytes at position 3 of 5 yields only 2, the values 4 and 5, written
            // from offset 1. A read that starts at the end returns -1.
            assertEquals(2, source.readAt(3, out, 1, 4));
            assertArrayEquals(new byte[] {0, 4, 5, 0, 0, 0}, out);
            assertEquals(-1, source.readAt(5, out, 0, 1));
        }
    }
}
