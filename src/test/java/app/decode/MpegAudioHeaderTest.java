/*
 * Checks that MpegAudioHeader.parseHeader accepts three frame header words and fills sample rate,
 * channels, bitrate, frame size and samples per frame from them, and that it returns false for
 * three other words.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MpegAudioHeaderTest {
    @Test
    public void parsesFrameHeadersAndRefusesBadOnes() {
        MpegAudioHeader header = new MpegAudioHeader();
        assertTrue(header.parseHeader(0xFFFB9064));
        assertEquals(44100, header.sampleRate);
        assertEquals(2, header.channels);
        assertEquals(128000, header.bitrateKbps);
        // 417 is 144 × 128000 / 44100 = 417.96, rounded down.
        assertEquals(417, header.frameSize);
        assertEquals(1152, header.samplesPerFrame);

        // This word differs from the first only in its third byte, and the asserted frame size
        // grows by one byte.
        assertTrue(header.parseHeader(0xFFFB9264));
        assertEquals(418, header.frameSize);

        assertTrue(header.parseHeader(0xFFF348C4));
        assertEquals(16000, header.sampleRate);
        assertEquals(1, header.channels);
        assertEquals(144, header.frameSize);
        assertEquals(576, header.samplesPerFrame);

        assertFalse(header.parseHeader(0x7FFB9064));
        assertFalse(header.parseHeader(0xFFFBF064));
        assertFalse(header.parseHeader(0xFFFB9C64));
    }
}
