/*
 * Passes asynchronous MediaCodec events to the owning EncoderThread. Errors go to reportError, and
 * each free input slot is stored and then filled through feedInput. Each encoded output buffer
 * goes to the AudioSink. A format change registers the track before starting the sink, and the
 * end-of-stream buffer triggers releaseCodec.
 */
package app.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import com.tencent.cloud.tuikit.engine.extension.internal.q_2

class EncoderCallback(val encoder: EncoderThread) : MediaCodec.Callback() {
    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        encoder.reportError(e)
    }

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        // feedInput reads the slot from this field and keeps it when no chunk is queued yet, so a
        // later feedInput call can still use it.
        encoder.inputBufferIndex = index
        encoder.feedInput()
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        try {
            val processor = encoder.processor
            // Empty buffers are not processed but are still released below.
            if (processor != null && info.size != 0) {
                if (processor.isFlagged() && (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not forwarded
                } else {
                    val buffer = codec.getOutputBuffer(index)
                    if (buffer != null) {
                        if (processor.isPaused()) {
                            val bytes = processor.extractBytes(buffer, info)
                            (encoder.listener.listener.dispatcher.handler as Handler).post(q_2(10, encoder.listener.listener.dispatcher, bytes))
                        } else {
                            processor.writeSample(info, buffer, encoder.trackIndex)
                        }
                    }
                }
            }
            // Reached for written, skipped and empty buffers alike; only an exception above
            // bypasses it.
            codec.releaseOutputBuffer(index, false)
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoder.releaseCodec()
            }
        } catch (e: Exception) {
            encoder.reportError(e)
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        val processor = encoder.processor
        // trackIndex becomes -1 when no sink is set.
        encoder.trackIndex = processor?.addTrack(format) ?: -1
        encoder.processor?.start()
        Log.d(StringDecoder._se_v1("").intern(), StringBuilder(StringDecoder._se_v1("").intern()).append(format).toString())
    }
}
