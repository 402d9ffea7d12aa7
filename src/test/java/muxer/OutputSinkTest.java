package muxer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputSinkTest {
    @Test
    public void streamedBytesAreTheSampleAtItsOffset() throws Exception {
        OutputSink sink = new OutputSink((String) null);
        assertTrue(sink.isPaused());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(2, 3, 0, 0);
        assertArrayEquals(new byte[] {3, 4, 5}, sink.extractBytes(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6}), info));
    }
}
