/*
 * Decodes one audio track from a MediaExtractor, turns its 16-bit PCM into 44.1 kHz interleaved
 * stereo, and re-encodes it, handing each encoded buffer to listener.owner.stopHandler as a
 * ProgressTask. startCodecs must run first. Each pump then moves data one step along extractor,
 * decoder, pendingOutput, encoder and stopHandler, and reschedules itself through taskRunner;
 * releaseCodecs ends the run. drainDecoder, feedEncoder and drainEncoder share the end-of-stream
 * flags and pendingOutput, which holds one converted decoder buffer at a time. This track's time
 * in ms is written to clock.second and compared with clock.first to pace pump.
 */
package app.muxer

import album.compress.ChunkType
import album.compress.EncodedSample
import album.compress.LogWriter
import album.compress.ProgressTask
import album.compress.TrackStarter
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.SystemClock
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.d_2
import common.Sync
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicLong

/**
 * releaseCodecs releases the extractor. clock.first is read as the other track's time and
 * clock.second is written with this track's time, both in ms; Long.MIN_VALUE in either means not
 * yet known.
 */
class AudioTranscoder(
    private val extractor: MediaExtractor,
    private val clock: Sync<AtomicLong, AtomicLong>
) {
    private var decoder: MediaCodec? = null
    private var encoder: MediaCodec? = null
    var taskRunner: MuxerHandler? = null
    lateinit var listener: LogWriter

    /**
     * Set once the extractor has no more samples and an end-of-stream input was queued to the
     * decoder; pump stops reading from the extractor after that.
     */
    private var inputEnded = false
    /**
     * Set when the decoder emits its end-of-stream buffer; pump then stops calling drainDecoder.
     */
    private var outputEnded = false
    /**
     * Set when the encoder emits end of stream; the next pump sends EncodedSample.EMPTY_END
     * instead of working the codecs.
     */
    private var encoderEnded = false
    /**
     * True from the decoder's end of stream until an end-of-stream flag is queued to the encoder,
     * either by feedEncoder on the last chunk or by pump as an empty buffer.
     */
    private var eosPending = false
    /**
     * Count of stereo frames queued to the encoder; input timestamps are derived from it at 44100
     * frames per second.
     */
    private var samplesWritten = 0L
    /**
     * Updated only when an encoded buffer is handed on. pump measures its 15 s stall limit from
     * it, so it must hold a recent elapsedRealtime value before the first pump.
     */
    var lastProgressTime = 0L

    /**
     * Converted stereo PCM not yet copied into encoder input; its position advances as feedEncoder
     * consumes it.
     */
    private var pendingOutput: ByteBuffer? = null
    /**
     * End-of-stream flag of the decoder buffer that pendingOutput came from.
     */
    private var lastBufferEos = false

    var outputMimeType: String? = null

    /**
     * -1 until startCodecs selects a track.
     */
    private var trackIndex = -1
    /**
     * Defaults, replaced with values read from the track format in startCodecs.
     */
    private var sampleRate = 44100
    private var channelCount = 2

    /**
     * Reused for every dequeue, so its fields are only valid until the next dequeue on the same
     * codec.
     */
    private val decodeInfo = MediaCodec.BufferInfo()
    private val encodeInfo = MediaCodec.BufferInfo()

    /**
     * Holds the decoded format plus the interpolation carry, the previous frame and the fractional
     * position, between decoder buffers.
     */
    private val resampler = ResampleState().apply {
        this.sampleRate = 44100
        this.channelCount = 2
    }

    /**
     * Takes at most one decoder output per call and returns true if a format change or a buffer
     * was handled. A data buffer is copied into a heap buffer, converted to stereo and 44.1 kHz as
     * needed, and stored in pendingOutput, replacing what was there. For that reason pump calls
     * this only when pendingOutput has fewer than 4 bytes left.
     */
    fun drainDecoder(): Boolean {
        val dec = decoder ?: return false
        var progressed = false

        // A timeout of 0 makes this non-blocking; INFO_TRY_AGAIN_LATER and other negative codes
        // fall through with progressed false.
        val outIdx = dec.dequeueOutputBuffer(decodeInfo, 0)
        when {
            // The resampler carry is cleared because the previous frame belongs to the old format
            // and must not be interpolated against new samples.
            outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                val fmt = dec.outputFormat
                val newRate = d_2.b(fmt, StringDecoder._se_v1("").intern(), sampleRate)
                val newChannels = d_2.b(fmt, StringDecoder._se_v1("").intern(), channelCount)
                resampler.sampleRate = newRate
                resampler.channelCount = newChannels
                resampler.previousSamples = null
                resampler.fraction = 0.0
                progressed = true
            }
            outIdx >= 0 -> {
                val isEos = (decodeInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                // An empty buffer, such as a bare end-of-stream buffer, gets no copy and is just
                // released.
                val buf = if (decodeInfo.size > 0) dec.getOutputBuffer(outIdx) else null

                if (buf != null) {
                    buf.position(decodeInfo.offset)
                    buf.limit(decodeInfo.offset + decodeInfo.size)
                    // The copy lets the codec buffer be released at once. Little-endian order is
                    // set before asShortBuffer so the PCM shorts are read in that order.
                    val out = ByteBuffer.allocate(decodeInfo.size).order(ByteOrder.LITTLE_ENDIAN)
                    out.put(buf)
                    out.flip()

                    dec.releaseOutputBuffer(outIdx, false)

                    val ch = resampler.channelCount
                    // Any channel count other than 2 is mixed and any rate other than 44100 is
                    // resampled; when neither applies, the copied buffer is passed on unchanged.
                    val needsMix = ch != 2
                    val needsResample = resampler.sampleRate != 44100

                    var pipeline = out
                    if (needsMix || needsResample) {
                        // Convert the decoded PCM to interleaved stereo
                        if (needsMix) {
                            val src = pipeline.asShortBuffer()
                            val total = src.remaining()
                            val samples = ShortArray(total)
                            src.get(samples)

                            // For example, 6144 shorts of 6-channel audio give 1024 frames and a
                            // 2048-short stereo array, which becomes 4096 bytes.
                            val frameCount = total / ch
                            val stereo = ShortArray(frameCount * 2)

                            when {
                                ch == 2 -> {
                                    System.arraycopy(samples, 0, stereo, 0, total)
                                }
                                ch == 1 -> {
                                    // Mono is copied into both sides.
                                    for (i in 0 until frameCount) {
                                        val m = samples[i]
                                        stereo[i * 2] = m
                                        stereo[i * 2 + 1] = m
                                    }
                                }
                                ch > 2 -> {
                                    for (i in 0 until frameCount) {
                                        val idx = i * ch
                                        var l: Float
                                        var r: Float

                                        // Channels 0 and 1 go straight to left and right, and the
                                        // others are added with fixed weights. For 6 channels with
                                        // samples 1000, 2000, 400, 200, 100, 300: center =
                                        // 0.7071*400 + 0.5*200 = 382.84, l = 1000 + 70.71 + 382.84
                                        // = 1453.55 and r = 2000 + 212.13 + 382.84 = 2594.97,
                                        // stored as 1453 and 2594.
                                        when (ch) {
                                            4 -> {
                                                l = samples[idx].toFloat() + 0.7071f * samples[idx + 2]
                                                r = samples[idx + 1].toFloat() + 0.7071f * samples[idx + 3]
                                            }
                                            5 -> {
                                                val center = 0.7071f * samples[idx + 2]
                                                l = samples[idx].toFloat() + (0.7071f * samples[idx + 3] + center)
                                                r = samples[idx + 1].toFloat() + (0.7071f * samples[idx + 4] + center)
                                            }
                                            6 -> {
                                                val center = 0.7071f * samples[idx + 2] + 0.5f * samples[idx + 3]
                                                l = samples[idx].toFloat() + (0.7071f * samples[idx + 4] + center)
                                                r = samples[idx + 1].toFloat() + (0.7071f * samples[idx + 5] + center)
                                            }
                                            8 -> {
                                                val center = 0.7071f * samples[idx + 2] + 0.5f * samples[idx + 3]
                                                l = samples[idx].toFloat() + (0.7071f * samples[idx + 6] + (0.7071f * samples[idx + 4] + center))
                                                r = samples[idx + 1].toFloat() + (0.7071f * samples[idx + 7] + (0.7071f * samples[idx + 5] + center))
                                            }
                                            else -> {
                                                // For other counts above 2, each extra channel is
                                                // weighted and added to left when its index is even
                                                // and to right when odd. With 7 channels, 2, 4 and 6
                                                // go left and 3 and 5 go right.
                                                l = samples[idx].toFloat()
                                                r = samples[idx + 1].toFloat()
                                                var i = 2
                                                while (i < ch) {
                                                    val s = 0.7071f * samples[idx + i]
                                                    if (i % 2 == 0) l += s else r += s
                                                    i++
                                                }
                                            }
                                        }

                                        val (lf, rf) = Pair(l, r)
                                        // Clamping before the cast keeps loud sums at the 16-bit
                                        // limits instead of letting them wrap; toInt truncates
                                        // toward zero.
                                        stereo[i * 2] = lf.coerceIn(-32768f, 32767f).toInt().toShort()
                                        stereo[i * 2 + 1] = rf.coerceIn(-32768f, 32767f).toInt().toShort()
                                    }
                                }
                                else -> {
                                    val n = if (2 > ch) ch else 2
                                    for (i in 0 until frameCount) {
                                        for (c in 0 until n) {
                                            stereo[i * 2 + c] = samples[i * ch + c]
                                        }
                                    }
                                }
                            }
                            // Each stereo frame is two shorts, 4 bytes. Writing through a short
                            // view does not move the byte buffer's position, so position and limit
                            // are set explicitly.
                            pipeline = ByteBuffer.allocate(frameCount * 4).order(ByteOrder.LITTLE_ENDIAN)
                            pipeline.asShortBuffer().put(stereo, 0, stereo.size)
                            pipeline.position(0)
                            pipeline.limit(frameCount * 4)
                        }

                        // Linear interpolation to 44.1 kHz, carrying the last frame and the fractional position over to the next buffer
                        if (needsResample) {
                            // The mixing step above changes only the channel layout, so the
                            // decoded rate still applies here.
                            val inRate = resampler.sampleRate
                            val src = pipeline.asShortBuffer()
                            val frames = src.remaining() / 2
                            if (frames != 0) {
                                val inputSamples = ShortArray(frames * 2)
                                src.get(inputSamples)

                                // On the first buffer after a reset, the first frame stands in as
                                // the previous frame.
                                if (resampler.previousSamples == null) {
                                    resampler.previousSamples = ShortArray(2)
                                    for (i in 0 until 2) {
                                        resampler.previousSamples!![i] = inputSamples[i]
                                    }
                                }

                                // ratio is the number of input frames advanced per output frame.
                                // At 48000 Hz it is about 1.0884, so 1024 input frames from
                                // fraction 0 give 941 outputs at positions 0 to about 1023.2. The
                                // array is sized (1024/1.0884 + 1).toInt() = 941 frames, or 1882
                                // shorts.
                                val ratio = inRate.toDouble() / 44100.0
                                val maxOutput = ShortArray(((frames - resampler.fraction) / ratio + 1).toInt() * 2)
                                val prev = resampler.previousSamples!!
                                var outIdx2 = 0
                                var pos = resampler.fraction

                                // Each position is interpolated between frame i0 - 1 and frame i0
                                // with weight alpha. prev stands in for frame -1 at the buffer
                                // start.
                                while (pos < frames) {
                                    val i0 = pos.toInt()
                                    val alpha = (pos - i0.toDouble()).toFloat()
                                    for (i in 0 until 2) {
                                        val left = if (i0 == 0) prev[i] else inputSamples[(i0 - 1) * 2 + i]
                                        val right = inputSamples[i0 * 2 + i]
                                        // The interpolated value is truncated and clamped to the
                                        // 16-bit range.
                                        maxOutput[outIdx2++] = (left + (right - left) * alpha).toInt().coerceIn(-32768, 32767).toShort()
                                    }
                                    pos += ratio
                                }

                                // The overshoot carries into the next buffer. In the 48000 Hz
                                // example pos ends near 1024.218, leaving a fraction of about
                                // 0.218.
                                resampler.fraction = pos - frames
                                // Only the filled part of the sized array is kept.
                                val finalOutput = maxOutput.copyOf(outIdx2)

                                // The last frame of this buffer becomes the previous frame for the
                                // next one.
                                for (i in 0 until 2) {
                                    prev[i] = inputSamples[(frames - 1) * 2 + i]
                                }

                                pipeline = ByteBuffer.allocate(finalOutput.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                                pipeline.asShortBuffer().put(finalOutput, 0, finalOutput.size)
                                pipeline.position(0)
                                pipeline.limit(finalOutput.size * 2)
                            }
                        }
                    }

                    // lastBufferEos is stored with the buffer so feedEncoder can flag the last
                    // chunk.
                    pendingOutput = pipeline
                    lastBufferEos = isEos
                } else {
                    dec.releaseOutputBuffer(outIdx, false)
                }

                // This check runs for both data and empty buffers, so an empty end-of-stream
                // buffer still marks the decoder finished and sets eosPending.
                if (decodeInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    outputEnded = true
                    eosPending = true
                    Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                }
                progressed = true
            }
        }
        return progressed
    }

    /**
     * Handles up to 10 encoder outputs per call, so one pump cannot loop here without end. Returns
     * true if a format change or a written sample happened. It stops early when no output is
     * ready, on an unrecognized negative code, or once end of stream is seen.
     */
    fun drainEncoder(): Boolean {
        val enc = encoder ?: return false
        var progressed = false
        var batch = 0

        while (batch < 10) {
            batch++
            val idx = enc.dequeueOutputBuffer(encodeInfo, 0)
            if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) break

            when {
                idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    val fmt = enc.outputFormat
                    Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + fmt)
                    // The encoder's reported output format is passed on as a TrackStarter.
                    listener.owner.stopHandler.enqueue(TrackStarter(listener.owner, fmt, 0))
                    progressed = true
                }
                // Skipped without counting as progress; the batch counter still advances.
                idx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> continue
                idx >= 0 -> {
                    val buf = enc.getOutputBuffer(idx)
                    if (buf == null) {
                        enc.releaseOutputBuffer(idx, false)
                    } else {
                        val isEos = (encodeInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                        // A zero-size buffer without end of stream is logged and dropped. A
                        // zero-size end-of-stream buffer writes nothing but still ends the encoder
                        // below.
                        val wrote = if (encodeInfo.size == 0 && !isEos) {
                            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                            false
                        } else if (encodeInfo.size > 0) {
                            buf.position(encodeInfo.offset)
                            buf.limit(encodeInfo.offset + encodeInfo.size)
                            // The data is copied into a new direct buffer because the codec buffer
                            // is released right after, and the new info uses offset 0 to match.
                            val direct = ByteBuffer.allocateDirect(encodeInfo.size)
                            direct.put(buf)
                            direct.flip()

                            val info = MediaCodec.BufferInfo()
                            info.set(0, encodeInfo.size, encodeInfo.presentationTimeUs, encodeInfo.flags)
                            // Converts microseconds to milliseconds, so 2,500,000 us gives 2500.
                            // That value goes to clock.second for pump's pacing and into the
                            // sample.
                            val pts = info.presentationTimeUs / 1000
                            clock.second.set(pts)
                            val sample = EncodedSample(direct, info, false, ChunkType.AUDIO, pts)
                            listener.owner.stopHandler.enqueue(ProgressTask(sample, listener.owner, 0))
                            // Only written samples reset the stall timer in pump.
                            lastProgressTime = SystemClock.elapsedRealtime()
                            true
                        } else false

                        // Every branch that got a buffer releases it here after copying.
                        enc.releaseOutputBuffer(idx, false)
                        if (wrote) progressed = true
                        if (isEos) {
                            encoderEnded = true
                            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                        }
                    }
                }
                else -> return progressed
            }
            if (encoderEnded) return progressed
        }
        return progressed
    }

    /**
     * Copies pendingOutput into as many free encoder input buffers as are available now and
     * returns true if at least one was queued. Each queued chunk is a whole number of 4-byte
     * stereo frames. Timestamps follow from samplesWritten at 44.1 kHz, so they stay continuous
     * whatever the source timing.
     */
    fun feedEncoder(): Boolean {
        val pending = pendingOutput ?: return false
        val enc = encoder ?: return false

        var fedAny = false
        while (pending.hasRemaining()) {
            val isLastBuffer = lastBufferEos
            val inIdx = enc.dequeueInputBuffer(0)
            // No free input buffer is available, so the rest waits for a later pump.
            if (inIdx < 0) break

            val buf = enc.getInputBuffer(inIdx) ?: break
            buf.clear()

            // Only whole stereo 16-bit frames are queued
            val toCopy = minOf(pending.remaining(), buf.remaining()) / 4 * 4
            // For example, 4098 bytes pending and 16384 free gives 4096 copied. The 2 odd bytes
            // remain, and once fewer than 4 remain nothing more is queued from this buffer.
            if (toCopy != 0) {
                val limit = pending.limit()
                // The temporary limit stops put from copying past toCopy; the original limit is
                // restored afterwards.
                pending.limit(pending.position() + toCopy)
                buf.put(pending)
                pending.limit(limit)
            }

            if (toCopy == 0) break

            // End of stream is set only on the chunk that empties the final decoder buffer.
            val flags = if (pending.hasRemaining() || !isLastBuffer) 0 else MediaCodec.BUFFER_FLAG_END_OF_STREAM
            // After 44100 frames the pts is 1,000,000 us. It is taken before samplesWritten grows
            // by this chunk.
            val pts = samplesWritten * 1000000 / 44100
            enc.queueInputBuffer(inIdx, 0, toCopy, pts, flags)
            if (flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) eosPending = false
            // toCopy / 4 is the number of stereo frames.
            samplesWritten += toCopy / 4
            fedAny = true
        }
        return fedAny
    }

    /**
     * Must run before pump. Selects the track index from d_2.a, builds a decoder from the track's
     * own format and a 44.1 kHz stereo encoder, and resets the resampler to the track's rate and
     * channels. Throws IllegalStateException when the index is negative, and codec creation may
     * throw IOException.
     */
    @Throws(IOException::class)
    fun startCodecs() {
        trackIndex = d_2.a(extractor, StringDecoder._se_v1("").intern())
        if (trackIndex < 0) throw IllegalStateException(StringDecoder._se_v1("").intern())

        // The track is selected before its format is read and before any readSampleData in pump.
        extractor.selectTrack(trackIndex)
        val inFmt = extractor.getTrackFormat(trackIndex)
        val mime = inFmt.getString(StringDecoder._se_v1("").intern()) ?: StringDecoder._se_v1("").intern()

        sampleRate = d_2.b(inFmt, StringDecoder._se_v1("").intern(), 44100)
        channelCount = d_2.b(inFmt, StringDecoder._se_v1("").intern(), 2)

        decoder = MediaCodec.createDecoderByType(mime).apply {
            configure(inFmt, null, null, 0)
            start()
        }

        val outMime = StringDecoder._se_v1("").intern()
        val outFmt = MediaFormat.createAudioFormat(outMime, 44100, 2).apply {
            setInteger(StringDecoder._se_v1("").intern(), 64000)
            setInteger(StringDecoder._se_v1("").intern(), 2)
            setInteger(StringDecoder._se_v1("").intern(), 16384)
        }

        encoder = MediaCodec.createEncoderByType(outMime).apply {
            configure(outFmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }

        // Fresh interpolation state, so nothing carries over from an earlier run.
        resampler.sampleRate = sampleRate
        resampler.channelCount = channelCount
        resampler.previousSamples = null
        resampler.fraction = 0.0

        Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /**
     * Does one step of the pipeline and schedules the next through taskRunner. After a step with
     * progress it enqueues a TaskRunner with 2; otherwise it posts one with 1 after 1 ms. Any
     * throwable is logged and passed to listener.log, and that call schedules no further step.
     */
    fun pump() {
        try {
            when {
                // Once the encoder has ended, only the end marker is sent and nothing is
                // rescheduled.
                encoderEnded -> {
                    Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    listener.owner.stopHandler.enqueue(ProgressTask(EncodedSample.EMPTY_END, listener.owner, 0))
                }
                else -> {
                    val elapsed = SystemClock.elapsedRealtime() - lastProgressTime
                    // Stall limit: more than 15000 ms without an encoded sample aborts the run
                    // through the catch below.
                    if (elapsed > 15000) {
                        throw IllegalStateException(
                            StringDecoder._se_v1("").intern() + elapsed + StringDecoder._se_v1("").intern()
                        )
                    }

                    var progressed = false
                    val videoTs = clock.first.get()
                    val audioTs = clock.second.get()

                    // Back off while the audio clock runs more than 500 ms ahead of the other track
                    val waitMs = if (videoTs != Long.MIN_VALUE && audioTs != Long.MIN_VALUE && audioTs - videoTs > 500L) {
                        ((audioTs - videoTs - 500L) / 100L).coerceIn(1L, 50L)
                    } else 0L

                    // The sleep is (lead - 500) / 100 ms, clamped to 1..50. A lead of 1800 ms
                    // gives 13 ms and a lead of 520 ms gives 1 ms. Either clock at Long.MIN_VALUE
                    // means no wait.
                    if (waitMs > 0) {
                        try { Thread.sleep(waitMs) } catch (ignored: Throwable) {}
                    }

                    // At most one extractor sample is passed to the decoder per step.
                    if (!inputEnded) {
                        val dec = decoder
                        if (dec != null) {
                            val inIdx = dec.dequeueInputBuffer(0)
                            if (inIdx >= 0) {
                                val buf = dec.getInputBuffer(inIdx)
                                if (buf != null) {
                                    val size = extractor.readSampleData(buf, 0)
                                    // A negative size means the extractor has no more data, so an
                                    // empty end-of-stream input is queued instead.
                                    if (size < 0) {
                                        dec.queueInputBuffer(inIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                        inputEnded = true
                                        Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                                    } else {
                                        dec.queueInputBuffer(inIdx, 0, size, extractor.sampleTime, 0)
                                        extractor.advance()
                                    }
                                    progressed = true
                                }
                            }
                        }
                    }

                    val pending = pendingOutput
                    // Fewer than 4 bytes cannot form a stereo frame, so such a remainder counts as
                    // used up.
                    val hasMinData = pending != null && pending.remaining() >= 4

                    when {
                        // The decoder is drained only when the previous converted buffer is used
                        // up, because drainDecoder overwrites pendingOutput.
                        outputEnded || hasMinData -> { }
                        drainDecoder() -> progressed = true
                    }

                    when {
                        feedEncoder() -> progressed = true
                    }

                    // If feedEncoder did not attach end of stream to the final data, an empty
                    // end-of-stream input is queued once the leftover is below one frame. Its pts
                    // follows the last queued frames.
                    if (eosPending && (pendingOutput?.remaining() ?: 0) < 4) {
                        val enc = encoder
                        val inIdx = enc?.dequeueInputBuffer(0) ?: -1
                        if (enc != null && inIdx >= 0) {
                            enc.queueInputBuffer(inIdx, 0, 0,
                                samplesWritten * 1000000 / 44100, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            eosPending = false
                            progressed = true
                            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                        }
                    }

                    when {
                        drainEncoder() -> progressed = true
                    }

                    // Without progress the next step is delayed 1 ms; a failure to post is only
                    // logged.
                    if (!progressed) {
                        taskRunner?.let {
                            val followup = TaskRunner(this, 1)
                            try { it.postDelayed(followup, 1L) } catch (t: Throwable) {
                                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t)
                            }
                        }
                    } else {
                        taskRunner?.enqueue(TaskRunner(this, 2))
                    }
                }
            }
        } catch (t: Throwable) {
            val msg = t.message ?: StringDecoder._se_v1("").intern()
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + msg)
            if (::listener.isInitialized) listener.log(msg)
        }
    }

    /**
     * Stops and releases each codec in its own try so one failure does not skip the rest, then
     * releases the extractor. The fields are cleared, so drainDecoder, drainEncoder and
     * feedEncoder return false afterwards.
     */
    fun releaseCodecs() {
        try { decoder?.stop() } catch (ignored: Throwable) {}
        try { decoder?.release() } catch (ignored: Throwable) {}
        decoder = null

        try { encoder?.stop() } catch (ignored: Throwable) {}
        try { encoder?.release() } catch (ignored: Throwable) {}
        encoder = null

        try { extractor.release() } catch (ignored: Throwable) {}
    }
}
