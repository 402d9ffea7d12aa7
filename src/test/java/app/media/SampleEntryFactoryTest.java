/*
 * Checks SampleEntryFactory, which creates media3 TS payload readers for each stream type. The
 * first test feeds one hand-built PES packet holding one audio frame into the reader for stream
 * type 3. It then reads back the format and the single sample through Track. The second test
 * builds a factory with flag bits set and checks that several stream types then get no reader. It
 * also parses caption descriptor bytes into one format.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.ts.TsPayloadReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SampleEntryFactoryTest {
    /**
     * Acts as both the extractor output and every track it hands out, so this one object sees each
     * format and sample the reader writes.
     */
    static final class Track implements TrackOutput, ExtractorOutput {
        Format format;
        final ArrayList<long[]> samples = new ArrayList<>();

        @Override
        public TrackOutput track(int id, int type) {
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        /**
         * Both sampleData overloads consume the bytes offered, so the reader's input advances as
         * if a real track had stored them.
         */
        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws IOException {
            return input.read(new byte[length], 0, length);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int part) {
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            // Only the time and size of each sample are kept.
            samples.add(new long[] {timeUs, size});
        }
    }

    /**
     * Builds an EsInfo with language "und", no extra entries, and the given descriptor bytes.
     */
    private static TsPayloadReader.EsInfo esInfo(int streamType, byte[] descriptors) {
        return new TsPayloadReader.EsInfo(streamType, "und", 0, Collections.emptyList(), descriptors);
    }

    @Test
    public void mpegAudioReaderReadsAPesPacketMadeForTheTest() throws Exception {
        TsPayloadReader reader = new SampleEntryFactory().createSampleEntry(3, esInfo(3, new byte[0]));
        Track track = new Track();
        // init binds the reader to the output and gives it a track id before any data is consumed.
        reader.init(new TimestampAdjuster(TimestampAdjuster.MODE_NO_OFFSET), track, new TsPayloadReader.TrackIdGenerator(1, 0, 1));
        // 417 bytes and the header word FF FB 90 64 match the frame size MpegAudioHeaderTest
        // expects for the same word, so the payload is exactly one frame.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = 0x64;
        // The PES length counts what follows it: the 3 bytes after the length, the 5 timestamp
        // bytes and the frame, 3 + 5 + 417 = 425, written high byte then low.
        int length = 3 + 5 + frame.length;
        byte[] header = {0, 0, 1, (byte) 0xC0, (byte) (length >> 8), (byte) length, (byte) 0x80, (byte) 0x80, 5,
            0x21, 0x00, 0x05, (byte) 0xBF, 0x21};
        byte[] packet = new byte[header.length + frame.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(frame, 0, packet, header.length, frame.length);
        // The payload-unit-start flag marks this buffer as the start of a PES packet, so the
        // reader parses the header before the frame.
        reader.consume(new ParsableByteArray(packet), TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR);
        assertEquals(MimeTypes.AUDIO_MPEG, track.format.sampleMimeType);
        assertEquals(44100, track.format.sampleRate);
        assertEquals(1, track.samples.size());
        // The sample time of one second comes from the header's timestamp bytes, with no offset
        // applied by the adjuster.
        assertEquals(1_000_000L, track.samples.get(0)[0]);
        assertEquals(417L, track.samples.get(0)[1]);
    }

    @Test
    public void flagsDisableStreamsAndCaptionDescriptorsGiveFormats() {
        // The flags 2, 4 and 16 are combined; with them set, each of the four stream types below
        // gets null instead of a reader.
        SampleEntryFactory factory = new SampleEntryFactory(2 | 4 | 16, new ArrayList());
        assertNull(factory.createSampleEntry(15, esInfo(15, new byte[0])));
        assertNull(factory.createSampleEntry(27, esInfo(27, new byte[0])));
        assertNull(factory.createSampleEntry(134, esInfo(134, new byte[0])));
        assertNull(factory.createSampleEntry(130, esInfo(130, new byte[0])));
        byte[] descriptors = {0x0A, 1, 0, (byte) 0x86, 7, (byte) 0xE1, 'e', 'n', 'g', (byte) 0x85, 0x40, 0};
        // parseConfigs works from the descriptor bytes alone: stream type 27 got no reader above
        // but still yields one caption format here.
        List formats = factory.parseConfigs(esInfo(27, descriptors));
        assertEquals(1, formats.size());
        assertEquals("en", ((Format) formats.get(0)).language);
        assertEquals(5, ((Format) formats.get(0)).accessibilityChannel);
        assertEquals(1, ((byte[]) ((Format) formats.get(0)).initializationData.get(0))[0]);
    }
}
