/*
 * Drives members of d_2 and AacCodec under Robolectric. The tests check that the block given to
 * d_2.M runs once across threads, track lookup and integer defaults on media formats, the channel
 * count on an AAC encoder, argument checks, reading a hand-built font buffer, and system-bar
 * fitting on an activity window. Each test builds its own inputs. font() writes a 128-byte file in
 * the rule's temporary folder.
 */
package com.bumptech.glide

import android.app.Activity
import app.codec.AacCodec
import app.record.AudioCodec
import app.record.RecordConfig
import android.media.MediaExtractor
import android.media.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CodecUtilsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun lazyBuildsItsValueOnceOnFirstReadAcrossThreads() {
        val calls = AtomicInteger()
        // The block counts its runs, and the next line checks that none happen at creation.
        val handler = d_2.M { calls.incrementAndGet(); Any() }
        assertEquals(0, calls.get())
        val pool = Executors.newFixedThreadPool(4)
        // Eight reads are spread over four pool threads, each waiting at most five seconds. The
        // block must have run exactly once, and every read must get the same object.
        val values = (1..8).map { pool.submit<Any> { handler.value } }.map { it.get(5, TimeUnit.SECONDS) }
        pool.shutdown()
        assertEquals(1, calls.get())
        values.forEach { assertSame(handler.value, it) }
    }

    @Test
    fun trackIsFoundByMimePrefixAndFormatIntsFallBack() {
        val source = DataSource.toDataSource("tracks")
        val audio = MediaFormat().apply { setString("", "audio/mp4a-latm") }
        ShadowMediaExtractor.addTrack(source, MediaFormat().apply { setString("", "video/avc") }, ByteArray(0))
        // Tracks are added in order, video at index 0 and audio at index 1. The expected results
        // are 1 for audio/, 0 for video/ and -1 when no track matches.
        ShadowMediaExtractor.addTrack(source, audio, ByteArray(0))
        val extractor = MediaExtractor()
        extractor.setDataSource("tracks")
        assertEquals(1, d_2.a(extractor, "audio/"))
        assertEquals(0, d_2.a(extractor, "video/"))
        assertEquals(-1, d_2.a(extractor, "text/"))
        // The stored 44100 is expected when the key is present, and the default 8000 when the
        // format lacks it.
        assertEquals(44100, d_2.b(MediaFormat().apply { setInteger("", 44100) }, "", 8000))
        assertEquals(8000, d_2.b(MediaFormat(), "", 8000))
    }

    @Test
    fun stereoStaysStereoOnAnEncoderWithSixInputChannels() {
        val info = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
            // The encoder advertises up to six input channels and a bitrate range, with no profile
            // levels.
            setString("max-channel-count", "6")
            setString("bitrate-range", "8000-320000")
        }
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(info).setIsEncoder(true).setProfileLevels(arrayOf()).build()
        val config = RecordConfig(null, AudioCodec.AacLc, 512000, 44100, 2, 0)
        val codec = AacCodec()
        val format = codec.createMediaFormat(config)
        // Even with six channels allowed, the adjusted format must still hold 2, the count given
        // in the config.
        codec.adjustFormatForCodec(caps, config, format)
        assertEquals(2, format.getInteger(""))
    }

    @Test
    fun missingKeyAndNonFiniteValuesAreRejected() {
        // The exception's message must name the key passed in.
        val missing = assertThrows(IllegalArgumentException::class.java) { d_2.K("width") }
        assertTrue(missing.message!!.contains("width"))
        // A finite float passes; NaN and positive infinity must each throw
        // IllegalArgumentException.
        d_2.m("width", 1.5f)
        assertThrows(IllegalArgumentException::class.java) { d_2.m("width", Float.NaN) }
        assertThrows(IllegalArgumentException::class.java) { d_2.m("width", Float.POSITIVE_INFINITY) }
    }

    /**
     * Builds a big-endian font directory with one table record tagged metaTag at offset 28, length
     * 64. At 28 sits a table with one data map tagged entryTag, whose offset of 32 leads to byte
     * 60.
     */
    private fun font(metaTag: Int, entryTag: Int): MappedByteBuffer {
        val bytes = ByteBuffer.allocate(128).order(ByteOrder.BIG_ENDIAN)
        bytes.putInt(0x00010000).putShort(1).putShort(0).putShort(0).putShort(0)
        bytes.putInt(metaTag).putInt(0).putInt(28).putInt(64)
        bytes.putInt(1).putInt(0).putInt(0).putInt(1)
        bytes.putInt(entryTag).putInt(32).putInt(32)
        // The embedded data block is little-endian, so a second view of the same array writes it.
        // At 60 the value 12 puts the root table at 60 + 12 = 72. At 72 the value 8 puts the
        // vtable at 72 - 8 = 64, and its first short gives the size, 10.
        val flat = bytes.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        flat.putInt(60, 12)
        flat.putInt(72, 8)
        flat.putShort(64, 10)
        val file = folder.newFile()
        RandomAccessFile(file, "rw").use { it.write(bytes.array()) }
        // The mapping stays valid after the file is closed, so the buffer can be returned.
        return RandomAccessFile(file, "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, 128) }
    }

    @Test
    fun emojiMetadataListIsFoundThroughTheMetaTable() {
        val list = d_2.O(font(0x6D657461, 0x456D6A69))
        assertEquals(72, list.tablePosition)
        assertEquals(64, list.vtableStart)
        assertEquals(10, list.vtableSize)
        // Changing either the table tag or the data-map tag to another value must end in
        // IOException.
        assertThrows(IOException::class.java) { d_2.O(font(0x676C7966, 0x456D6A69)) }
        assertThrows(IOException::class.java) { d_2.O(font(0x6D657461, 0x41424344)) }
    }

    @Test
    fun systemBarsDecideWhetherTheWindowFitsThem() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        // false must leave decorFitsSystemWindows false, and true must set it true.
        d_2.R(window, false)
        assertFalse(window.decorFitsSystemWindows())
        d_2.R(window, true)
        assertTrue(window.decorFitsSystemWindows())
    }
}
