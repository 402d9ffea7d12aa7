/*
 * Sets up an encoder for the EncoderThread passed as target. It creates the MediaCodec named by
 * its tag and routes callbacks to its handler. It then configures the codec for encoding, sets
 * processor from glide.z with the owner's output path, derives frameRate and starts the codec. Any
 * exception goes to reportError; kind is not read.
 */
package app.tasks

import android.media.MediaCodec
import android.media.MediaFormat
import app.encoder.EncoderCallback
import app.encoder.EncoderThread

class TaskRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        val encoder = target as EncoderThread
        try {
            val codec = MediaCodec.createByCodecName(encoder.tag)
            encoder.codec = codec
            codec.setCallback(EncoderCallback(encoder), encoder.handler)
            codec.configure(encoder.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.processor = encoder.glide.z(encoder.owner.outputPath)
            val sampleRate = encoder.format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            val channelCount = encoder.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            // Sample rate times channels times 2 bytes per million, e.g. 44100 Hz stereo gives
            // 0.1764.
            encoder.frameRate = sampleRate * channelCount * 2 / 1_000_000f
            codec.start()
        } catch (e: Exception) {
            encoder.reportError(e)
        }
    }
}
