package app.decode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MpegAudioHeaderTest {

    @Test
    fun framesOfMpeg1AndMpeg2LayerThreeAreMeasured() {
        val header = MpegAudioHeader()
        assertTrue(header.parseHeader(0xFFFB9064.toInt()))
        assertEquals(listOf(128000, 44100, 1152, 417, 2), listOf(header.bitrateKbps, header.sampleRate, header.samplesPerFrame, header.frameSize, header.channels))
        assertEquals("audio/mpeg", header.sampleRateName)
        assertTrue(header.parseHeader(0xFFF3C0C4.toInt()))
        assertEquals(listOf(128000, 22050, 576, 417, 1), listOf(header.bitrateKbps, header.sampleRate, header.samplesPerFrame, header.frameSize, header.channels))
        assertFalse(header.parseHeader(0x12345678))
    }
}
