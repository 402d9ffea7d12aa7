package sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.FlacStreamMetadata;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SamplingTest {
    private static ParsableByteArray box(int... ints) {
        ByteBuffer buffer = ByteBuffer.allocate(12 + ints.length * 4);
        buffer.position(12);
        for (int value : ints) {
            buffer.putInt(value);
        }
        return new ParsableByteArray(buffer.array());
    }

    @Test
    public void chunkIteratorWalksChunksWithTheirSampleCounts() throws Exception {
        SampleIterator chunks = new SampleIterator(box(2, 1, 3, 1, 3, 2, 1), box(4, 100, 200, 300, 400), false);
        int[] counts = new int[4];
        long[] offsets = new long[4];
        for (int i = 0; i < 4; i++) {
            assertTrue(chunks.advance());
            counts[i] = chunks.samplesInChunk;
            offsets[i] = chunks.chunkOffset;
        }
        assertFalse(chunks.advance());
        assertEquals("[3, 3, 2, 2]", java.util.Arrays.toString(counts));
        assertEquals("[100, 200, 300, 400]", java.util.Arrays.toString(offsets));
        try {
            new SampleIterator(box(1, 2, 3, 1), box(1, 100), false);
            fail();
        } catch (ParserException expected) {
        }
    }

    @Test
    public void nibbleReaderReadsFourBitAndByteSampleSizes() {
        NibbleReader reader = new NibbleReader();
        reader.source = new ParsableByteArray(new byte[] {0x12, 0x3f, (byte) 0xc8});
        reader.mode = 4;
        assertEquals(1, reader.readNext());
        assertEquals(2, reader.readNext());
        assertEquals(3, reader.readNext());
        assertEquals(15, reader.readNext());
        reader.mode = 8;
        assertEquals(200, reader.readNext());
    }

    @Test
    public void seekPointsGiveTheGranuleAtOrBeforeTheSeekTimeOnce() {
        SeekPoints seeker = new SeekPoints();
        seeker.payload = new FlacStreamMetadata.SeekTable(new long[] {0, 4096, 8192}, new long[] {0, 900, 1800});
        seeker.seekToTime(5000);
        assertEquals(-(4096 + 2), seeker.getPosition(null));
        assertEquals(-1, seeker.getPosition(null));
    }
}
