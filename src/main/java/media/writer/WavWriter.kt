/*
 * Writes raw PCM samples into a WAV file. start empties the file and skips a 44-byte header area,
 * and writeSample appends bytes for the single track. stop then returns to offset 0, writes the
 * header with sizes taken from the final file position, and closes the file.
 */
package media.writer

import android.media.MediaCodec
import android.media.MediaFormat
import android.system.Os
import android.system.OsConstants
import android.util.Log

import apkmanager.stringen.v1.StringDecoder

import java.nio.ByteBuffer
import java.nio.ByteOrder

import util.ErrorReporter

import kotlin.Pair as CacheEntry

class WavWriter(
    path: String,
    @JvmField val blockAlign: Int
) : AudioSink {
    @JvmField
    val file = AudioSink.openFile(path)
    @JvmField
    var started = false
    @JvmField
    var channels = 0
    @JvmField
    var sampleRate = 0
    /**
     * Set to 0 by the one allowed addTrack call; while negative, stop writes no header.
     */
    @JvmField
    var trackIndex = -1

    override fun writeSample(info: MediaCodec.BufferInfo, buffer: ByteBuffer?, trackIndex: Int) {
        if (!started) {
            throw IllegalStateException(StringDecoder.decodeString(""))
        }
        if (this.trackIndex < 0) {
            throw IllegalStateException(
                StringDecoder.decodeString("")
            )
        }
        if (this.trackIndex != trackIndex) {
            throw IllegalStateException(ErrorReporter.concat(trackIndex, StringDecoder.decodeString("")))
        }
        // Writes the buffer's remaining bytes at the current offset, which lies after the header
        // area reserved by start.
        Os.write(file.fd, buffer)
    }

    override fun addTrack(mediaFormat: MediaFormat): Int {
        if (started) {
            throw IllegalStateException(StringDecoder.decodeString(""))
        }
        if (trackIndex < 0) {
            trackIndex = 0
            channels = mediaFormat.getInteger(StringDecoder.decodeString(""))
            sampleRate = mediaFormat.getInteger(StringDecoder.decodeString(""))
            return trackIndex
        }
        throw IllegalStateException(StringDecoder.decodeString(""))
    }

    override fun release() {
        if (started) {
            stop()
        }
    }

    override fun start() {
        if (started) {
            throw IllegalStateException(StringDecoder.decodeString(""))
        }
        Os.ftruncate(file.fd, 0L)
        Os.lseek(file.fd, 44L, OsConstants.SEEK_SET)
        started = true
    }

    override fun stop() {
        if (!started) {
            throw IllegalStateException(StringDecoder.decodeString(""))
        }
        started = false
        val i = trackIndex
        if (0 <= i) {
            val pLseek = Os.lseek(file.fd, 0L, OsConstants.SEEK_CUR)
            val dataSize = pLseek - 44
            // Sizes that no longer fit the 32-bit header fields are clamped
            val entry = if (pLseek > 4294967251L) {
                Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                // The clamp values are the 32-bit maximum 4294967295 minus 8 and minus 44, the
                // same offsets used for the unclamped sizes.
                CacheEntry(4294967287L, 4294967251L)
            } else {
                // The RIFF size excludes its first 8 bytes and the data size excludes the 44-byte
                // header; e.g. 1000 sample bytes give offset 1044, RIFF size 1036 and data size
                // 1000.
                CacheEntry(pLseek - 8, dataSize)
            }
            val ds = entry.first as Number
            val dl = entry.second as Number
            val dataSize2 = ds.toLong()
            val dataSize3 = dl.toLong()
            val byteBuffer = ByteBuffer.allocate(44)
            // WAV fields are little-endian, so putInt and putShort need this order.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(RIFF_ID)
            byteBuffer.put(toLittleEndian(dataSize2))
            byteBuffer.put(WAVE_ID)
            byteBuffer.put(FMT_ID)
            byteBuffer.putInt(16)
            byteBuffer.putShort(1)
            byteBuffer.putShort(channels.toShort())
            byteBuffer.putInt(sampleRate)
            // Byte rate and bits per sample come from blockAlign; e.g. 44100 Hz, 2 channels and
            // blockAlign 4 give 176400 bytes per second and (4 / 2) * 8 = 16 bits.
            byteBuffer.putInt(sampleRate * blockAlign)
            byteBuffer.putShort(blockAlign.toShort())
            byteBuffer.putShort(((blockAlign / channels) * 8).toShort())
            byteBuffer.put(DATA_ID)
            byteBuffer.put(toLittleEndian(dataSize3))
            // Flipping limits the buffer to the 44 bytes just put, so Os.write sends the header
            // from its start.
            byteBuffer.flip()
            Os.lseek(file.fd, 0L, OsConstants.SEEK_SET)
            Os.write(file.fd, byteBuffer)
        }
        file.close()
    }

    companion object {
        @JvmField
        val RIFF_ID = byteArrayOf(0x52, 0x49, 0x46, 0x46)
        @JvmField
        val WAVE_ID = byteArrayOf(0x57, 0x41, 0x56, 0x45)
        @JvmField
        val FMT_ID = byteArrayOf(0x66, 0x6d, 0x74, 0x20)
        @JvmField
        val DATA_ID = byteArrayOf(0x64, 0x61, 0x74, 0x61)

        /**
         * Keeps the low 32 bits of a size, least significant byte first, so sizes above
         * Int.MAX_VALUE still fit; e.g. 1036 becomes 0C 04 00 00.
         */
        @JvmStatic
        fun toLittleEndian(value: Long): ByteArray {
            return byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())
        }
    }
}
