/*
 * Records 16-bit PCM at a MediaFormat's sample rate and channel count, using the config's audio
 * source. read returns a fresh copy of just the bytes read, or an empty array when the read
 * returns zero or a negative error code.
 */
package app.record

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaFormat

class AudioSource(config: RecordConfig, format: MediaFormat) {
    @JvmField
    val audioRecord: AudioRecord
    private val buffer: ByteArray

    init {
        val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        // Any channel count other than 1 records in stereo.
        val channelMask = if (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1) {
            AudioFormat.CHANNEL_IN_MONO
        } else {
            AudioFormat.CHANNEL_IN_STEREO
        }
        val size = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        // The recorder's buffer is twice the minimum size, e.g. 3840 becomes 7680, while each read
        // takes at most the minimum.
        audioRecord = AudioRecord(config.audioSource, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, size * 2)
        buffer = ByteArray(size)
    }

    fun read(): ByteArray {
        val count = audioRecord.read(buffer, 0, buffer.size)
        return if (count > 0) buffer.copyOf(count) else ByteArray(0)
    }

    fun release() {
        audioRecord.release()
    }
}
