/*
 * Encodes raw audio chunks with a MediaCodec driven from its own HandlerThread. encode wraps each
 * byte array in an InputChunk and posts it to this thread's Handler. feedInput drains
 * pendingInputs into whichever input slot the codec last offered, and advances a byte count that
 * sets the presentation time. stopEncoding posts a zero-permit semaphore and blocks until it is
 * released; releaseCodec releases whatever semaphore sits in endOfStream.
 */
package app.encoder

import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import apkmanager.stringen.v1.StringDecoder
import app.audio.RecordingSession
import app.record.RecordConfig
import app.bridge.DispatchRunnable
import app.tasks.TaskRunnable
import com.bumptech.glide.d_2
import media.writer.AudioSink
import java.util.LinkedList
import java.util.concurrent.Semaphore
import kotlin.math.min

class EncoderThread(
    val owner: RecordConfig,
    val glide: d_2,
    val format: MediaFormat,
    val listener: RecordingSession,
    val tag: String
) : HandlerThread(StringDecoder._se_v1("").intern()), Encoder {

    var handler: Handler? = null
    var codec: MediaCodec? = null
    var processor: AudioSink? = null
    var frameRate = 0f
    var bytesQueued: Long = 0
    var trackIndex = 0
    var endOfStream: Semaphore? = null
    var stopped = false
    val pendingInputs = LinkedList<InputChunk>()
    /**
     * -1 means no input slot is held; feedInput resets it after queuing a buffer.
     */
    var inputBufferIndex = -1

    /**
     * Sets stopped first so encode and stopEncoding become no-ops, then tears down codec and sink
     * before notifying the session.
     */
    fun reportError(e: Exception) {
        stopped = true
        releaseCodec()
        listener.listener.onError(e)
    }

    fun feedInput() {
        val queue = pendingInputs
        val c = codec
        if (c != null) {
            try {
                val chunk = queue.peekFirst()
                if (chunk != null) {
                    val data = chunk.bytes
                    val buffer = c.getInputBuffer(inputBufferIndex)!!
                    // Copies at most one buffer's capacity; a larger chunk stays at the head with
                    // its offset advanced and is finished in later slots.
                    val length = min(buffer.capacity(), data.size - chunk.offset)
                    // Microseconds are bytes queued so far divided by frameRate, so frameRate acts
                    // as bytes per microsecond; 19200 bytes at 1.92 gives 10000.
                    val timeUs = (bytesQueued / frameRate).toLong()
                    buffer.put(data, chunk.offset, length)
                    c.queueInputBuffer(inputBufferIndex, 0, length, timeUs, 0)
                    bytesQueued += length.toLong()
                    chunk.offset += length
                    if (chunk.offset >= data.size) {
                        queue.pop()
                    }
                    inputBufferIndex = -1
                } else if (endOfStream != null) {
                    // Nothing left to feed while stopping: signal end of stream
                    val timeUs = (bytesQueued / frameRate).toLong()
                    c.queueInputBuffer(inputBufferIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    inputBufferIndex = -1
                }
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }

    fun releaseCodec() {
        // Each stop is paired with a release in finally, so a failing stop still frees the object
        // and clears the field; a second call finds every field null and does nothing.
        try {
            codec?.stop()
        } finally {
            codec?.release()
            codec = null
        }
        try {
            processor?.stop()
        } finally {
            processor?.release()
            processor = null
        }
        endOfStream?.release()
        endOfStream = null
    }

    override fun startEncoding() {
        start()
        Handler(looper).also { handler = it }.post(TaskRunnable(13, this))
    }

    override fun encode(data: ByteArray) {
        if (stopped) return
        val chunk = InputChunk(data)
        handler?.post(DispatchRunnable(18, this, chunk))
    }

    override fun stopEncoding() {
        // Returns at once if already stopped, including after reportError.
        if (stopped) return
        stopped = true
        val semaphore = Semaphore(0)
        handler?.post(DispatchRunnable(19, this, semaphore))
        try {
            // Blocks the caller until a permit arrives; quitSafely then lets already posted tasks
            // run before the looper ends.
            semaphore.acquire()
        } finally {
            quitSafely()
        }
    }
}

/**
 * Returns the encoder with the MediaFormat built from config; the scan takes the first encoder in
 * MediaCodecList order that adjustFormatForCodec accepts, and throws if none does.
 */
fun d_2.createEncoder(config: RecordConfig, session: RecordingSession): Pair<Encoder, MediaFormat> {
    val mediaFormat = createMediaFormat(config)

    if (supportsSurfaceInput()) {
        return Pair(SyncEncoder(config, this, mediaFormat, session), mediaFormat)
    }

    // Find compatible encoder from MediaCodecList
    var encoderName: String? = null
    val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
    for (codecInfo in codecList.codecInfos) {
        if (!codecInfo.isEncoder) continue

        try {
            val caps = codecInfo.getCapabilitiesForType(getMimeType()) ?: continue
            if (adjustFormatForCodec(caps, config, mediaFormat)) {
                encoderName = codecInfo.name
                break
            }
        } catch (e: IllegalArgumentException) {
            // Unsupported mime type
        }
    }

    if (encoderName != null) {
        return Pair(EncoderThread(config, this, mediaFormat, session, encoderName), mediaFormat)
    }

    throw Exception("${StringDecoder._se_v1("").intern()}$mediaFormat${StringDecoder._se_v1("").intern()}")
}
