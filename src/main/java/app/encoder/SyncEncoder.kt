/*
 * Writes raw audio straight into an AudioSink without a codec, and stamps each chunk with a time
 * taken from the frames written so far. startEncoding adds the track and starts the sink once.
 * encode is ignored unless started, and stopEncoding stops the sink at most once.
 */
package app.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import apkmanager.stringen.v1.StringDecoder
import app.audio.RecordingSession
import app.record.RecordConfig
import com.bumptech.glide.d_2
import com.tencent.cloud.tuikit.engine.extension.internal.q_2
import media.writer.AudioSink
import java.nio.ByteBuffer

class SyncEncoder(
    owner: RecordConfig,
    glide: d_2,
    val format: MediaFormat,
    val listener: RecordingSession
) : Encoder {

    var started = false
    var presentationTimeBase: Long = 0
    val bufferInfo = MediaCodec.BufferInfo()
    val processor: AudioSink = glide.z(owner.outputPath)
    val channelCount = format.getInteger(StringDecoder._se_v1("").intern())
    val sampleRate = format.getInteger(StringDecoder._se_v1("").intern())
    var outputTrackIndex = -1

    override fun startEncoding() {
        if (started) return
        outputTrackIndex = processor.addTrack(format)
        processor.start()
        started = true
    }

    override fun encode(data: ByteArray) {
        if (!started) return
        val buffer = ByteBuffer.wrap(data)
        // A frame is taken as two bytes per channel; 4096 bytes of stereo is 1024 frames, and at
        // 48000 Hz the next chunk is stamped 1024 * 1000000 / 48000 = 21333 µs.
        val frameCount = buffer.remaining() / (2 * channelCount)
        bufferInfo.offset = buffer.position()
        bufferInfo.size = buffer.limit()
        bufferInfo.presentationTimeUs = presentationTimeBase * 1_000_000L / sampleRate
        if (processor.isPaused()) {
            val bytes = processor.extractBytes(buffer, bufferInfo)
            (listener.listener.dispatcher.handler as Handler).post(q_2(10, listener.listener.dispatcher, bytes))
        } else {
            processor.writeSample(bufferInfo, buffer, outputTrackIndex)
        }
        presentationTimeBase += frameCount.toLong()
    }

    override fun stopEncoding() {
        if (started) {
            started = false
            processor.stop()
        }
    }
}
