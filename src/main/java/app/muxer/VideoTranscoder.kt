/*
 * Re-encodes the video track that MediaExtractor exposes, scaling it so its short side fits
 * CompressParams.maxShortSide and so it meets the encoder's reported limits. configure must run
 * first: it builds the encoder, attaches an EGL window surface to the encoder's input surface,
 * links the shader program, and starts a decoder whose output goes to a SurfaceTexture listened to
 * by frameSource on its own HandlerThread. pump then runs repeatedly on callbackQueue: it feeds
 * the decoder, passes ready frames to codecState.queueSample, and drains encoded output to the
 * listener's owner. syncClock is shared with another stream so pump can slow down when this one
 * runs ahead. release tears everything down, decoder side first, and ends with EGL and the
 * extractor.
 */
package app.muxer

import album.compress.ChunkType
import album.compress.CompressParams
import album.compress.EncodedSample
import album.compress.LogWriter
import album.compress.ProgressTask
import album.compress.TrackStarter
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import common.Sync
import java.util.concurrent.atomic.AtomicLong
import apkmanager.stringen.v1.StringDecoder as H4951928d
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import encoding.CodecState
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * The extractor is released by release(), so the instance owns it once constructed;
 * syncClock.first is written here from encoder output, and syncClock.second is only read.
 */
class VideoTranscoder(
    val extractor: MediaExtractor,
    val transcodeConfig: CompressParams,
    val syncClock: Sync<AtomicLong, AtomicLong>
) {

    /**
     * Stays -1 until configure selects a track; configure throws rather than continue with a
     * negative index.
     */
    var trackIndex = -1
    /**
     * A single BufferInfo is reused by every drainOutput dequeue, so its fields are only valid
     * until the next dequeue.
     */
    val codecState = CodecState().apply {
        bufferInfo = MediaCodec.BufferInfo()
    }
    /**
     * Receives the extractor, decoder, SurfaceTexture, Surface and handler in configure; its
     * trackIndex field is used to hold the GL texture name, not a track number.
     */
    val frameSource = FrameDecoder()
    var eglCore: RenderSession? = null
    /**
     * Once set by drainOutput, every later pump call logs and returns without rescheduling, so the
     * loop stops for good.
     */
    var endOfStream = false

    /**
     * If this is null, pump runs once and never schedules itself again.
     */
    var callbackQueue: MuxerHandler? = null
    /**
     * Zero means no encoded output yet, which disables the 10-second idle check in pump.
     */
    var lastOutputTime = 0L
    var highFrameRate = false
    /**
     * Slot time used only when highFrameRate is set; null until the first such frame.
     */
    var lastTimestamp: Long? = null
    /**
     * Must be assigned before pump or drainOutput runs, since both read it, including the error
     * path in pump.
     */
    lateinit var listener: LogWriter

    var label: String? = null

    fun configure() {
        // The track index comes from d_2.a with this string; a negative result aborts
        // configuration.
        val mime = H4951928d._se_v1("").intern()
        trackIndex = d_2.a(extractor, mime)
        if (trackIndex < 0) throw IllegalStateException(H4951928d._se_v1("").intern())

        extractor.selectTrack(trackIndex)
        val inputFormat = extractor.getTrackFormat(trackIndex)

        val pixelWidthKey = H4951928d._se_v1("").intern()
        val pixelHeightKey = H4951928d._se_v1("").intern()
        val rotationKey = H4951928d._se_v1("").intern()

        val sourceWidth = inputFormat.getInteger(pixelWidthKey)
        val sourceHeight = inputFormat.getInteger(pixelHeightKey)
        // A missing rotation key counts as 0, so width and height are used as stored.
        val sourceRotation = if (inputFormat.containsKey(rotationKey)) inputFormat.getInteger(rotationKey) else 0

        // For 90 and 270 the displayed frame is transposed, so width and height swap before
        // scaling.
        val isRotated = sourceRotation == 90 || sourceRotation == 270
        val outputWidth = if (isRotated) sourceHeight else sourceWidth
        val outputHeight = if (isRotated) sourceWidth else sourceHeight

        val params = transcodeConfig
        val targetShortSide = params.maxShortSide
        val currentShortSide = min(outputWidth, outputHeight)

        var finalWidth: Int
        var finalHeight: Int

        // Only downscaling is done; a source whose short side is already within the target keeps
        // its size.
        if (currentShortSide <= targetShortSide) {
            // The mask clears the sign bit and the lowest bit, giving an even, non-negative value,
            // e.g. 853 becomes 852.
            finalWidth = outputWidth and 0x7FFFFFFE
            finalHeight = outputHeight and 0x7FFFFFFE
        } else {
            // Example: 1280x720 with maxShortSide 360 gives ratio 0.5 and 640x360; both sides
            // scale by the same ratio, so the aspect ratio is kept up to rounding down.
            val ratio = targetShortSide.toFloat() / currentShortSide.toFloat()
            finalWidth = ((outputWidth.toFloat() * ratio).toInt()) and 0x7FFFFFFE
            finalHeight = ((outputHeight.toFloat() * ratio).toInt()) and 0x7FFFFFFE
        }

        val bitRate = params.bitRate
        val frameRateKey = H4951928d._se_v1("").intern()
        // A missing frame-rate key counts as 0, which leaves highFrameRate false.
        val frameRate = if (inputFormat.containsKey(frameRateKey)) inputFormat.getInteger(frameRateKey) else 0

        // Sources above 30 fps get their frame timestamps regulated in pump()
        highFrameRate = frameRate > 30

        // The RenderSession must exist before the encoder surface is attached to it at the end of
        // configure.
        eglCore = RenderSession()
        codecState.source = eglCore

        val baseMime = H4951928d._se_v1("").intern()
        val encoder = MediaCodec.createEncoderByType(baseMime)
        codecState.codec = encoder

        val formatProfileKey = H4951928d._se_v1("").intern()
        // A zero width, height or bitRate leaves outputFormat null, which makes configure throw
        // before the encoder is configured.
        val outputFormat = if (finalWidth != 0 && finalHeight != 0 && bitRate != 0) {
            MediaFormat.createVideoFormat(baseMime, finalWidth, finalHeight)?.apply {
                setInteger(formatProfileKey, bitRate)
                // The output frame rate is written as 30 whatever the source frame rate was.
                setInteger(frameRateKey, 30)
                val surfaceFlagKey = H4951928d._se_v1("").intern()
                setInteger(surfaceFlagKey, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                val iFrameKey = H4951928d._se_v1("").intern()
                setInteger(iFrameKey, 3)
            }
        } else null

        val logTag = H4951928d._se_v1("").intern()
        // Tune the format with what the first matching encoder reports
        if (outputFormat != null) {
            // Only the first encoder in MediaCodecList order that lists baseMime is consulted; it
            // need not be the codec createEncoderByType returned.
            var mediaCodecInfo: MediaCodecInfo? = null
            for (codecIndex in 0 until MediaCodecList.getCodecCount()) {
                val info = MediaCodecList.getCodecInfoAt(codecIndex)
                if (info.isEncoder) {
                    val types = info.supportedTypes
                    var foundMime = false
                    for (type in types) {
                        if (type.equals(baseMime, ignoreCase = true)) {
                            foundMime = true
                            break
                        }
                    }
                    if (foundMime) {
                        mediaCodecInfo = info
                        break
                    }
                }
            }
            // If no encoder lists the type, capabilities is null and complexity, profile, level
            // and bitrate mode stay unset.
            val capabilities = mediaCodecInfo?.getCapabilitiesForType(baseMime)
            if (capabilities != null) {
                // Set complexity to maximum for best quality
                val encoderCaps = capabilities.encoderCapabilities
                if (encoderCaps != null) {
                    val complexRange = encoderCaps.complexityRange
                    complexRange?.let { range ->
                        val maxComplexity = range.upper.toInt()
                        outputFormat.setInteger(H4951928d._se_v1("").intern(), maxComplexity)
                    }
                }

                // Highest profile up to AVC High, with its highest level (capped)
                var bestProfile = 0
                // The format receives 0 for both keys if no entry passes the filters below.
                var bestLevel = 0
                val profileLevels = capabilities.profileLevels
                for (pl in profileLevels) {
                    val pLevel = pl.level
                    // Entries with level below 256 or a profile above AVCProfileHigh are skipped.
                    if (pLevel >= 256) {
                        val pl2 = pl.profile
                        if (pl2 <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                            // A higher profile always wins; an equal profile wins only with a
                            // higher level. Example: entries (profile 1, level 512), (profile 8,
                            // level 1024) and (profile 8, level 65536) leave profile 8 with level
                            // 32768, the cap.
                            if (pl2 > bestProfile || (pl2 == bestProfile && pLevel > bestLevel)) {
                                bestLevel = min(pLevel, 32768)
                                bestProfile = pl2
                            }
                        }
                    }
                }
                outputFormat.setInteger(H4951928d._se_v1("").intern(), bestProfile)
                outputFormat.setInteger(H4951928d._se_v1("").intern(), bestLevel)

                // Prefer VBR, else CBR
                val encoderCaps2 = capabilities.encoderCapabilities
                if (encoderCaps2 != null) {
                    val bitrateModeKey = H4951928d._se_v1("").intern()
                    if (encoderCaps2.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR))
                        outputFormat.setInteger(bitrateModeKey, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                    else if (encoderCaps2.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR))
                        outputFormat.setInteger(bitrateModeKey, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)
                }
            }
            // Clamp the bitrate to the range the codec reports
            val p2 = c_2.e(outputFormat)
            // createFromProfileLevel may return null, in which case the first matching encoder's
            // capabilities are used instead; if both are null the bitrate is left as requested.
            val caps = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(baseMime, p2.first, p2.second) ?: capabilities
            caps?.videoCapabilities?.let {
                val bitrateRange = it.bitrateRange
                val rawBitrate = outputFormat.getInteger(formatProfileKey)
                // Example: a reported range of 64000 to 20000000 and a requested 30000000 clamp to
                // 20000000, which is then written back.
                val clamped = bitrateRange.clamp(rawBitrate)
                Log.i(logTag, String.format(H4951928d._se_v1("").intern(), bitrateRange.lower, bitrateRange.upper, rawBitrate, clamped))
                if (rawBitrate != clamped) outputFormat.setInteger(formatProfileKey, clamped)
            }
        }

        if (outputFormat != null) {
            // Match codec-reported supported dimensions with aspect ratio
            val profile = c_2.e(outputFormat)
            // The profile and level pair from c_2.e is reused for all three size adjustments
            // below, and each step reads the size the previous step wrote.
            val p0 = profile.first
            val p1 = profile.second
            var caps = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(baseMime, p0, p1)
            caps?.videoCapabilities?.let { vc ->
                var cMaxW = vc.supportedWidths?.upper
                var cMaxH = vc.supportedHeights?.upper
                // The size is only limited when both maximum dimensions are reported.
                if (cMaxW != null && cMaxH != null) {
                    // Ensure dimensions align with desired aspect orientation
                    val curW = outputFormat.getInteger(pixelWidthKey)
                    val curH = outputFormat.getInteger(pixelHeightKey)
                    // The maximum box is rotated to the frame's orientation, so a 1080x1920 limit
                    // is treated as 1920x1080 for a landscape frame.
                    val swap = (curW > curH && cMaxW < cMaxH) || (curW < curH && cMaxW > cMaxH)
                    if (swap) { val tmp = cMaxW; cMaxW = cMaxH; cMaxH = tmp }
                    if (cMaxW < curW || cMaxH < curH) {
                        val ratioW = cMaxW.toFloat() / curW.toFloat()
                        val ratioH = cMaxH.toFloat() / curH.toFloat()
                        // The smaller ratio makes both sides fit. Example: 4096x2160 against
                        // 3840x2160 gives ratios 0.9375 and 1.0, so 3840x2025; the odd height is
                        // evened by the alignment step below.
                        val scaleFactor = min(ratioW, ratioH)
                        val nW = (curW * scaleFactor).toInt()
                        val nH = (curH * scaleFactor).toInt()
                        outputFormat.setInteger(pixelWidthKey, nW)
                        outputFormat.setInteger(pixelHeightKey, nH)
                        Log.i(logTag, String.format(H4951928d._se_v1("").intern(), curW, curH, cMaxW, cMaxH))
                    }
                }
            }
            caps = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(baseMime, p0, p1)
            caps?.videoCapabilities?.let { vc ->
                var minW = vc.supportedWidths?.lower
                var minH = vc.supportedHeights?.lower
                if (minW != null && minH != null) {
                    // Ensure dimensions meet the larger of both minimum sizes
                    val availableCodecInfo = encoder.codecInfo
                    val availableCaps = availableCodecInfo.getCapabilitiesForType(baseMime)
                    // Query capabilities from available codec
                    val avc = availableCaps?.videoCapabilities
                    if (avc != null) {
                        val aMinW = avc.supportedWidths?.lower
                        val aMinH = avc.supportedHeights?.lower
                        if (aMinW != null && aMinH != null) {
                            // Merge minimum requirements of both capability sets
                            minW = max(minW, aMinW)
                            minH = max(minH, aMinH)
                        }
                    }
                    if (minW >= 0 && minH >= 0) {
                        val curW = outputFormat.getInteger(pixelWidthKey)
                        val curH = outputFormat.getInteger(pixelHeightKey)
                        // Update if below minimum threshold
                        if (minW > curW || minH > curH) {
                            val ratioW = minW.toFloat() / curW.toFloat()
                            val ratioH = minH.toFloat() / curH.toFloat()
                            // The larger ratio makes both sides reach their minimum. Example:
                            // 96x54 against 128x128 gives ratios 1.33 and 2.37, so 227x128.
                            val scaleFactor = max(ratioW, ratioH)
                            val nW = (curW * scaleFactor).toInt()
                            val nH = (curH * scaleFactor).toInt()
                            outputFormat.setInteger(pixelWidthKey, nW)
                            outputFormat.setInteger(pixelHeightKey, nH)
                            Log.i(logTag, String.format(H4951928d._se_v1("").intern(), minW, minH))
                        }
                    }
                }
            }
            // Align dimensions with codec-reported frame alignment
            caps = MediaCodecInfo.CodecCapabilities.createFromProfileLevel(baseMime, p0, p1)
            caps?.videoCapabilities?.let { vc ->
                val wAlign = vc.widthAlignment
                val hAlign = vc.heightAlignment
                Log.i(logTag, String.format(H4951928d._se_v1("").intern(), wAlign, hAlign))
                // Alignment is applied only when both alignments are even and at least 2;
                // otherwise the size is left as it is.
                if (wAlign >= 2 && hAlign >= 2 && (wAlign % 2 == 0) && (hAlign % 2 == 0)) {
                    val curW = outputFormat.getInteger(pixelWidthKey)
                    val curH = outputFormat.getInteger(pixelHeightKey)
                    // Rounds each side down to a multiple of its alignment, e.g. 227 with
                    // alignment 2 becomes 226, and 2025 with alignment 16 becomes 2016.
                    val nW = (curW / wAlign) * wAlign
                    val nH = (curH / hAlign) * hAlign
                    if (curW != nW || curH != nH) {
                        outputFormat.setInteger(pixelWidthKey, nW)
                        outputFormat.setInteger(pixelHeightKey, nH)
                        Log.i(logTag, String.format(H4951928d._se_v1("").intern(), curW, curH, nW, nH, wAlign, hAlign))
                    }
                }
            }
        }

        val finalFormat = outputFormat ?: throw IllegalStateException(H4951928d._se_v1("").intern())
        // The encoder is configured with no output surface and no crypto; createInputSurface below
        // is valid only after configure and before start.
        encoder.configure(finalFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

        val inputSurface = encoder.createInputSurface()

        val renderSession = eglCore!!
        // Attaching a second window surface to the same session is refused, so configure cannot
        // run twice on one RenderSession.
        if (renderSession.extra != EGL14.EGL_NO_SURFACE) throw IllegalStateException(H4951928d._se_v1("").intern())
        renderSession.owner = inputSurface
        val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
        // The EGL window surface wraps the encoder's input surface, so buffers swapped on it
        // become encoder input frames.
        renderSession.extra = EGL14.eglCreateWindowSurface(renderSession.source as EGLDisplay, renderSession.callback as EGLConfig, inputSurface, surfaceAttribs, 0)
        RenderSession.checkEglError(H4951928d._se_v1("").intern())

        // The context must be current on this thread before any of the GLES20 calls below,
        // including shader compilation and texture creation.
        val contextReady = EGL14.eglMakeCurrent(renderSession.source as EGLDisplay, renderSession.extra as EGLSurface, renderSession.extra as EGLSurface, renderSession.data as EGLContext)
        RenderSession.checkEglError(H4951928d._se_v1("").intern())
        if (!contextReady) throw IllegalStateException(H4951928d._se_v1("").intern())

        val shaderProgram = ShaderProgram()

        // Both shaders come from ShaderProgram.compileShader; each GL step is followed by an error
        // check so a failure surfaces at the failing call.
        val vertShader = ShaderProgram.compileShader(GLES20.GL_VERTEX_SHADER, H4951928d._se_v1("").intern())
        val fragShader = ShaderProgram.compileShader(GLES20.GL_FRAGMENT_SHADER, H4951928d._se_v1("").intern())
        val program = GLES20.glCreateProgram()
        ShaderProgram.checkGlError(H4951928d._se_v1("").intern())
        GLES20.glAttachShader(program, vertShader)
        ShaderProgram.checkGlError(H4951928d._se_v1("").intern())
        GLES20.glAttachShader(program, fragShader)
        ShaderProgram.checkGlError(H4951928d._se_v1("").intern())
        GLES20.glLinkProgram(program)

        // The shaders are flagged for deletion right after linking; the linked program keeps what
        // it needs.
        GLES20.glDeleteShader(vertShader)
        GLES20.glDeleteShader(fragShader)

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
        val linkOk = linkStatus[0] == GLES20.GL_TRUE
        // On a failed link the info log is read before the program is deleted and is appended to
        // the exception message.
        if (!linkOk) {
            val linkError = GLES20.glGetProgramInfoLog(program)
            GLES20.glDeleteProgram(program)
            throw IllegalStateException(H4951928d._se_v1("").intern() + linkError)
        }

        shaderProgram.program = program

        // Attribute and uniform locations are looked up once here and stored with the program; a
        // name the program lacks yields -1.
        shaderProgram.aPosition = GLES20.glGetAttribLocation(shaderProgram.program, H4951928d._se_v1("").intern())
        shaderProgram.aTextureCoord = GLES20.glGetAttribLocation(shaderProgram.program, H4951928d._se_v1("").intern())
        shaderProgram.uMvpMatrix = GLES20.glGetUniformLocation(shaderProgram.program, H4951928d._se_v1("").intern())
        shaderProgram.uTexMatrix = GLES20.glGetUniformLocation(shaderProgram.program, H4951928d._se_v1("").intern())

        // codecState now holds the encoder, the EGL session and the program used to queue frames.
        codecState.program = shaderProgram

        // The encoder is started before the decoder, so it can accept frames as soon as the first
        // decoded one arrives.
        encoder.start()

        val trackIndex = this.trackIndex
        val frameCapture = frameSource
        frameCapture.extractor = extractor

        // frameSource's frame-available callbacks run on this thread's looper, not on the thread
        // calling pump; release quits this looper.
        val thread = HandlerThread(H4951928d._se_v1("").intern())
        thread.start()
        frameCapture.handler = Handler(thread.looper)

        // The external OES texture is what the SurfaceTexture fills from the decoder; its name is
        // kept in frameCapture.trackIndex for release.
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        val texId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId)
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        frameCapture.trackIndex = texId
        val sourceTexture = SurfaceTexture(frameCapture.trackIndex)
        // frameCapture is the frame-available listener, dispatched on its handler.
        sourceTexture.setOnFrameAvailableListener(frameCapture, frameCapture.handler)
        frameCapture.surfaceTexture = sourceTexture

        frameCapture.surface = Surface(sourceTexture)

        // The decoder is created for the source track's own format and MIME type, independent of
        // the encoder type.
        val sourceFormat = extractor.getTrackFormat(trackIndex)
        val sourceMime = sourceFormat.getString(H4951928d._se_v1("").intern()) ?: throw IllegalStateException(H4951928d._se_v1("").intern())
        val decoder = MediaCodec.createDecoderByType(sourceMime)
        // Passing frameCapture.surface sends decoded frames to the SurfaceTexture instead of to
        // output buffers.
        decoder.configure(sourceFormat, frameCapture.surface, null, 0)
        decoder.start()

        frameCapture.codec = decoder

        Log.i(logTag, H4951928d._se_v1("").intern() + sourceMime)
    }

    /**
     * Runs one scheduling step: an idle check, optional throttling, decoder input, frame queuing,
     * encoder draining, then rescheduling itself. Any exception is logged, passed to listener.log
     * and ends the loop, because the catch block schedules nothing.
     */
    fun pump() {
        val frameCapture = frameSource
        val logTag = H4951928d._se_v1("").intern()
        try {
            if (endOfStream) {
                Log.i(logTag, H4951928d._se_v1("").intern())
                return
            }

            // More than 10000 ms without encoder output after the first one counts as a stall and
            // aborts via the catch block.
            if (lastOutputTime != 0L) {
                val idleMs = SystemClock.elapsedRealtime() - lastOutputTime
                if (idleMs > 10000L) {
                    throw IllegalStateException(H4951928d._se_v1("").intern() + idleMs + H4951928d._se_v1("").intern())
                }
            }

            // Sync throttle
            val videoPts = syncClock.first.get()
            val audioPts = syncClock.second.get()
            var throttle = 0L
            // Long.MIN_VALUE on either clock means that stream has no time yet, so no throttling
            // happens.
            if (videoPts != Long.MIN_VALUE && audioPts != Long.MIN_VALUE) {
                val diff = videoPts - audioPts
                if (diff > 500L) {
                    // Example: a lead of 1200 sleeps (1200-500)/100 = 7 ms, a lead of 550 still
                    // sleeps 1 ms, and a lead of 10000 is capped at 50 ms.
                    throttle = ((diff - 500L) / 100L).coerceIn(1L, 50L)
                }
            }
            if (throttle > 0L) {
                try { Thread.sleep(throttle) } catch (ignored: Throwable) {}
            }

            // Decoder input counts as progress, so pump reschedules immediately even if no frame
            // was ready.
            var activity = frameCapture.feedInput()

            var queuedSample = frameCapture.nextFrame()
            if (queuedSample != null) {
                // Above 30 fps: a frame more than 20 ms ahead of the next 33 ms slot is passed on with texture 0
                if (queuedSample.trackIndex != 0 && highFrameRate) {
                    // Trace with lastTimestamp starting at 0: pts 10 gives delta 10 and a slot of
                    // 33; pts 20 gives -13 and a slot of 66; pts 30 gives -36, so that sample is
                    // replaced and the slot stays 66.
                    val pts = queuedSample.presentationTimeUs
                    val last = lastTimestamp
                    if (last == null) {
                        lastTimestamp = pts
                    } else {
                        val deltaD = (pts - last).toDouble()
                        // The replacement copies payload, presentation time and keyFrame but sets
                        // trackIndex to 0; lastTimestamp is not advanced for it.
                        if (deltaD < -20.0) {
                            queuedSample = FrameSample(0, queuedSample.payload, queuedSample.presentationTimeUs, queuedSample.keyFrame)
                        } else {
                            // A frame more than 20 past the slot resets the slot to its own pts
                            // before adding 33, so gaps do not build up a backlog.
                            if (deltaD > 20.0) {
                                lastTimestamp = pts
                            }
                            // Math.round(33.333333333333336) is 33, so the slot advances by 33 per
                            // accepted frame.
                            lastTimestamp = Math.round(33.333333333333336) + lastTimestamp!!
                        }
                    }
                }
                codecState.queueSample(queuedSample)
                activity = true
            }

            // Draining runs on every pass, even when no frame was queued, so encoder output keeps
            // flowing.
            val drained = drainOutput()
            if (drained || activity) {
                val q = callbackQueue
                q?.submit { this.pump() }
            } else {
                // With no progress the next pass is delayed 1 ms instead of being submitted at
                // once, so an idle loop does not spin.
                val q = callbackQueue
                if (q != null) {
                    try {
                        q.postDelayed({ this.pump() }, 1L)
                    } catch (ignored: Throwable) {
                        Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), ignored)
                    }
                }
            }
        } catch (err: Throwable) {
            // A throwable with no message falls back to a fixed text so listener.log always gets a
            // string.
            val msg = err.message ?: H4951928d._se_v1("").intern()
            Log.e(logTag, H4951928d._se_v1("").intern() + msg)
            listener.log(msg)
        }
    }

    /**
     * Moves up to 10 encoder outputs per call to the listener's owner, stopping at the first empty
     * dequeue. Returns true if end of stream was reached or at least one entry was handled, which
     * pump treats as progress.
     */
    fun drainOutput(): Boolean {
        var acquireAttempts = 0
        val logTag = H4951928d._se_v1("").intern()
        while (acquireAttempts < 10) {
            val entry: Any?

            if (codecState.outputEnded) {
                // Once the encoder has emitted its end-of-stream buffer, no further dequeue is
                // attempted.
                entry = null
            } else {
                val bufferInfo = codecState.bufferInfo
                // Waits up to 1000 microseconds per attempt.
                val outputIndex = codecState.codec!!.dequeueOutputBuffer(bufferInfo, 1000L)
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    entry = null
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A format change yields no sample; it is passed on so the owner can start its
                    // track with the new format.
                    val newFormat = codecState.codec!!.outputFormat
                    entry = FormatWrapper(newFormat)
                } else if (outputIndex < 0) {
                    entry = null
                } else {
                    val buffer = codecState.codec!!.getOutputBuffer(outputIndex)
                    // A null buffer is still released so the codec can reuse the slot.
                    if (buffer == null) {
                        codecState.codec!!.releaseOutputBuffer(outputIndex, false)
                        entry = null
                    } else {
                        val flag = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        // The end-of-stream bit is read from every buffer, so outputEnded is set
                        // by whichever buffer carries it.
                        codecState.outputEnded = flag != 0
                        val chunk: EncodedSample?
                        if (bufferInfo.size <= 0) {
                            // An empty buffer yields EncodedSample.EMPTY_START only when it
                            // carries end of stream; any other empty buffer is skipped.
                            chunk = if (flag != 0) {
                                EncodedSample.EMPTY_START
                            } else null
                        } else {
                            // Position and limit narrow the codec buffer to the valid bytes before
                            // copying.
                            buffer.position(bufferInfo.offset)
                            buffer.limit(bufferInfo.offset + bufferInfo.size)
                            // The copy lets the codec buffer be released right away while the
                            // sample is still handed on.
                            val copy = ByteBuffer.allocateDirect(bufferInfo.size)
                            copy.put(buffer)
                            copy.flip()
                            val info = MediaCodec.BufferInfo()
                            // Offset is reset to 0 because the copy starts at the beginning of its
                            // own buffer.
                            info.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)
                            chunk = EncodedSample(copy, info, flag != 0, ChunkType.VIDEO, bufferInfo.presentationTimeUs / 1000L)
                        }
                        // Every dequeued index is released without rendering, on both the empty
                        // and the copied path.
                        codecState.codec!!.releaseOutputBuffer(outputIndex, false)
                        if (codecState.outputEnded) {
                            Log.i(logTag, H4951928d._se_v1("").intern())
                        }
                        // A skipped empty buffer gives a null entry, which ends this drain loop.
                        entry = chunk?.let { StandardCodec(it) }
                    }
                }
            }
            // The loop stops at the first empty result, whether the cause is a timeout, another
            // negative index, a null buffer or a skipped empty buffer.
            if (entry == null) {
                break
            }
            // Both kinds of entry go to owner.stopHandler, so the owner processes them in
            // submission order.
            if (entry is FormatWrapper) {
                Log.i(logTag, H4951928d._se_v1("").intern() + entry.format)
                val owner = listener.owner
                owner.stopHandler.submit(TrackStarter(owner, entry.format, 1))
            } else if (entry is StandardCodec) {
                // Any sample resets the stall timer checked in pump.
                lastOutputTime = SystemClock.elapsedRealtime()
                // A sample with keyFrame set is treated here as the end of this stream.
                if (entry.sample.keyFrame) {
                    endOfStream = true
                }
                // Other samples publish their timestampUs as this stream's clock, which pump
                // compares with syncClock.second.
                if (!entry.sample.keyFrame) {
                    syncClock.first.set(entry.sample.timestampUs)
                }
                val owner = listener.owner
                owner.stopHandler.submit(ProgressTask(entry.sample, owner, 1))
            }
            // End of stream returns at once, skipping the remaining attempts.
            if (endOfStream) {
                return true
            }
            ++acquireAttempts
        }
        // Reaches here after 10 handled entries or an early break; a break on the first attempt
        // returns false.
        return acquireAttempts > 0
    }

    /**
     * Releases decoder-side objects first, then the encoder, the GL program and the EGL objects,
     * and the extractor last. Codec stop and release failures are ignored so cleanup continues;
     * each step checks its object, so it can follow a configure that failed partway.
     */
    fun release() {
        val frameCapture = frameSource
        val decodeCodec = frameCapture.codec
        if (decodeCodec != null) {
            try { decodeCodec.stop() } catch (ignored: Throwable) {}
            try { frameCapture.codec?.release() } catch (ignored: Throwable) {}
        }
        val frameSurface = frameCapture.surface
        if (frameSurface != null) {
            frameSurface.release()
        }
        val frameTexture = frameCapture.surfaceTexture
        if (frameTexture != null) {
            frameTexture.release()
        }
        // frameCapture.trackIndex holds the texture name from configure; it is zeroed so a second
        // release does not delete it again.
        if (frameCapture.trackIndex != 0) {
            val texArray = intArrayOf(frameCapture.trackIndex)
            GLES20.glDeleteTextures(1, texArray, 0)
            frameCapture.trackIndex = 0
        }
        val frameHandler = frameCapture.handler
        if (frameHandler != null) {
            // quitSafely lets messages already due run before the frame-listener thread stops.
            frameHandler.looper.quitSafely()
        }

        // The encoder is stopped after the decoder so it does not keep waiting on frames from a
        // decoder that is still running.
        val encoder = codecState.codec
        if (encoder != null) {
            try { encoder.stop() } catch (ignored: Throwable) {}
            try { codecState.codec?.release() } catch (ignored: Throwable) {}
        }

        // The program is deleted before the EGL context is destroyed below, because GL calls need
        // the context.
        val sp = codecState.program
        if (sp != null && sp.program != 0) {
            GLES20.glDeleteProgram(sp.program)
            sp.program = 0
        }

        // The context is made non-current before the surface and context are destroyed, and the
        // display is terminated last.
        val renderSession = eglCore
        if (renderSession != null) {
            if (renderSession.source != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(renderSession.source as EGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                if (renderSession.extra != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(renderSession.source as EGLDisplay, renderSession.extra as EGLSurface)
                }
                if (renderSession.data != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(renderSession.source as EGLDisplay, renderSession.data as EGLContext)
                }
                EGL14.eglReleaseThread()
                EGL14.eglTerminate(renderSession.source as EGLDisplay)
            }
            // The EGL handles are reset to their EGL14 "no" values so a repeated release skips EGL
            // teardown.
            renderSession.source = EGL14.EGL_NO_DISPLAY
            renderSession.data = EGL14.EGL_NO_CONTEXT
            renderSession.extra = EGL14.EGL_NO_SURFACE
            (renderSession.owner as Surface?)?.release()
            renderSession.owner = null
        }
        // The extractor passed to the constructor is released here, so the instance must not be
        // reused afterwards.
        try { extractor.release() } catch (ignored: Throwable) {}
    }
}
