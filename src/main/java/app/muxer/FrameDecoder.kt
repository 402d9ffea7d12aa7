/*
 * Drives a MediaCodec video decoder that a MediaExtractor feeds and that renders onto a Surface
 * backed by a SurfaceTexture, handing out one FrameSample per shown frame. The caller alternates
 * feedInput, which queues compressed samples or the end-of-stream marker, with nextFrame, which
 * drains one output buffer and then waits for the texture callback before latching the image.
 * frameReady stays true from rendering a buffer until the texture is updated, so no further buffer
 * is released over an unconsumed frame. The lateinit fields must be set before either method runs.
 */
package app.muxer

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaExtractor
import android.os.Handler
import android.util.Log
import android.view.Surface
import apkmanager.stringen.v1.StringDecoder
import java.util.concurrent.atomic.AtomicBoolean

class FrameDecoder : SurfaceTexture.OnFrameAvailableListener {
    lateinit var extractor: MediaExtractor
    var trackIndex = 0
    lateinit var surfaceTexture: SurfaceTexture
    var surface: Surface? = null
    lateinit var codec: MediaCodec
    var handler: Handler? = null
    var inputEnded = false
    var outputEnded = false
    var frameReady = false
    var presentationTime = 0L
    val transformMatrix = FloatArray(16)
    /**
     * Set by onFrameAvailable, which may run on another thread, and cleared by nextFrame, so it is
     * atomic.
     */
    val frameAvailable = AtomicBoolean(false)
    val bufferInfo = MediaCodec.BufferInfo()

    fun nextFrame(): FrameSample? {
        if (outputEnded && !frameReady) return null

        if (!frameReady) {
            val outIdx = codec.dequeueOutputBuffer(bufferInfo, 1000L)
            if (outIdx >= 0) {
                val isEos = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                val render = bufferInfo.size > 0
                // Converts microseconds to milliseconds by truncation, e.g. 33366 us becomes 33
                // ms.
                val presentationTimeMs = (bufferInfo.presentationTimeUs / 1000)
                codec.releaseOutputBuffer(outIdx, render)

                if (isEos) {
                    outputEnded = true
                    Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                }

                if (render) {
                    presentationTime = presentationTimeMs
                    frameReady = true
                } else if (isEos) {
                    presentationTime = presentationTimeMs
                }
            }

            if (outputEnded && !frameReady) {
                // The stream ended with no frame to show, so this sample carries track 0 with the
                // end flag set.
                return FrameSample(0, transformMatrix, presentationTime, true)
            }
        }

        if (frameAvailable.getAndSet(false)) {
            surfaceTexture.updateTexImage()
            surfaceTexture.getTransformMatrix(transformMatrix)
            frameReady = false
            return FrameSample(trackIndex, transformMatrix, presentationTime, outputEnded)
        }

        return null
    }

    fun feedInput(): Boolean {
        if (inputEnded) return false
        val inputIdx = codec.dequeueInputBuffer(3000L)
        if (inputIdx < 0) return false
        val inputBuffer = codec.getInputBuffer(inputIdx) ?: return false
        val size = extractor.readSampleData(inputBuffer, 0)
        if (size < 0) {
            codec.queueInputBuffer(inputIdx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            inputEnded = true
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return true
        }
        // Read before advance, because advance moves the extractor on to the next sample.
        val pts = extractor.sampleTime
        codec.queueInputBuffer(inputIdx, 0, size, pts, 0)
        extractor.advance()
        return true
    }

    override fun onFrameAvailable(texture: SurfaceTexture?) {
        frameAvailable.set(true)
    }
}
