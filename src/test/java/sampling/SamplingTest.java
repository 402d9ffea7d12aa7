/*
 * Robolectric tests for the sample-table readers: the chunk iterator, the 4- and 8-bit size
 * reader, seek points, NodeCursor as a size reader, and NodeCursor as an applier that offsets
 * top-level indices. Each table comes from box, which places big-endian ints after 12 zero bytes.
 */
package sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.compose.runtime.AbstractApplier;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.FlacStreamMetadata;

import app.metadata.DataNode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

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
        // The first table reads as count 2, then entries (1,3,1) and (3,2,1). Chunks 1 and 2 hold
        // 3 samples and chunks from 3 on hold 2, giving [3,3,2,2] over the four offsets 100 to
        // 400.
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
            // A single entry that starts at chunk 2 rather than 1 must make the constructor throw
            // ParserException.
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
        // In mode 4 each byte yields its high nibble, then its low one: 0x12 gives 1 and 2, and
        // 0x3f gives 3 and 15.
        assertEquals(1, reader.readNext());
        assertEquals(2, reader.readNext());
        assertEquals(3, reader.readNext());
        assertEquals(15, reader.readNext());
        reader.mode = 8;
        // In mode 8 a whole byte is read unsigned, so 0xc8 gives 200, not -56.
        assertEquals(200, reader.readNext());
    }

    @Test
    public void seekPointsGiveTheGranuleAtOrBeforeTheSeekTimeOnce() {
        SeekPoints seeker = new SeekPoints();
        seeker.payload = new FlacStreamMetadata.SeekTable(new long[] {0, 4096, 8192}, new long[] {0, 900, 1800});
        seeker.seekToTime(5000);
        // 5000 falls between 4096 and 8192, so the point at or before it is 4096, returned as
        // -(4096 + 2). The next call gives -1 because that seek has been used.
        assertEquals(-(4096 + 2), seeker.getPosition(null));
        assertEquals(-1, seeker.getPosition(null));
    }

    @Test
    public void sampleSizeBoxGivesTheFixedSizeOrEachStoredSize() {
        Format video = new Format.Builder().setSampleMimeType("video/avc").build();
        NodeCursor fixed = new NodeCursor(new DataNode(0, box(512, 3)), video);
        // A nonzero first int (512) is returned by readFirst and by each readNext, and readSecond
        // gives the count 3.
        assertEquals(3, fixed.readSecond());
        assertEquals(512, fixed.readFirst());
        assertEquals(512, fixed.readNext());
        NodeCursor stored = new NodeCursor(new DataNode(0, box(0, 2, 70, 90)), video);
        // A first int of 0 means the sizes are stored one by one: readFirst gives -1 and readNext
        // walks 70, then 90.
        assertEquals(-1, stored.readFirst());
        assertEquals(70, stored.readNext());
        assertEquals(90, stored.readNext());
    }

    @Test
    public void offsetApplierShiftsOnlyTopLevelIndicesAndRefusesAnUnmatchedUp() {
        List<String> calls = new ArrayList<>();
        NodeCursor applier = new NodeCursor(new AbstractApplier<Object>("root") {
            @Override public void insertTopDown(int index, Object instance) { calls.add("top " + index); }
            @Override public void insertBottomUp(int index, Object instance) { calls.add("bottom " + index); }
            @Override public void remove(int index, int count) { calls.add("remove " + index); }
            @Override public void move(int from, int to, int count) { calls.add("move " + from + " " + to); }
            @Override protected void onClear() { }
        }, 3);
        applier.insertTopDown(0, "a");
        applier.move(1, 2, 1);
        // Indices are shifted by 3 only at the root. Before down and after up, calls gain 3 (0 to
        // 3, 1 to 4, 2 to 5), while inside node a they pass through unchanged.
        applier.down("a");
        applier.insertBottomUp(0, "b");
        applier.remove(1, 1);
        applier.up();
        applier.remove(1, 1);
        assertEquals(List.of("top 3", "move 4 5", "bottom 0", "remove 1", "remove 4"), calls);
        assertThrows(IllegalStateException.class, applier::up);
    }
}
