/*
 * Records audio through MediaRecorder and reports each state change to the PluginBridge listener.
 * prepare(config) tears down any earlier session, then builds and starts a new recorder. Only when
 * that succeeds does it store the recorder and config and enter RECORD. pause, resume, cancel and
 * withOutputPath then act on the stored recorder. The recording and paused flags are written only
 * by setState, and release is the shared teardown that prepare, cancel, dispose and withOutputPath
 * all reuse.
 */
package app.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import app.compat.RecorderFactory
import app.plugins.PluginBridge
import app.record.AudioCodec
import app.record.RecordConfig
import app.record.RecordState
import java.io.File
import java.io.IOException
import kotlin.math.log10

/// Android 录制器实现
class AudioRecorder(val context: Context, val listener: PluginBridge) : Recorder {

    var recording = false
    var paused = false
    var recorder: MediaRecorder? = null
    var config: RecordConfig? = null
    /**
     * Highest dBFS level getBuffers has seen since the last release; -160.0 is both the floor and
     * the reset value.
     */
    var peakDb = -160.0

    override fun prepare(config: RecordConfig) {
        // Frees any earlier session first, which also sets STOP and notifies the listener even
        // when nothing was recording.
        release()
        val codec = config.codec

        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) {
            RecorderFactory.create(context)
        } else {
            MediaRecorder()
        }
        mediaRecorder.apply {
            setAudioSource(config.audioSource)
            setAudioEncodingBitRate(config.bitrate)
            setAudioSamplingRate(config.sampleRate)
            // Clamps the channel count into 1..2, so 0 becomes 1 and 6 becomes 2.
            setAudioChannels(config.channelCount.coerceAtLeast(1).coerceAtMost(2))
            setOutputFormat(
                when (codec) {
                    AudioCodec.AacHe,
                    AudioCodec.AacLc,
                    AudioCodec.AacEld -> MediaRecorder.OutputFormat.MPEG_4

                    AudioCodec.AmrNb,
                    AudioCodec.AmrWb -> MediaRecorder.OutputFormat.THREE_GPP

                    // Opus uses OGG only on API 29 (Q) and later; older versions get MPEG_4, which
                    // matches the AAC encoder chosen for them below.
                    AudioCodec.Opus ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MediaRecorder.OutputFormat.OGG
                        } else {
                            MediaRecorder.OutputFormat.MPEG_4
                        }

                    else -> MediaRecorder.OutputFormat.DEFAULT
                }
            )
            setAudioEncoder(
                when (codec) {
                    AudioCodec.AacLc -> MediaRecorder.AudioEncoder.AAC
                    AudioCodec.AacEld -> MediaRecorder.AudioEncoder.AAC_ELD
                    AudioCodec.AacHe -> MediaRecorder.AudioEncoder.HE_AAC
                    AudioCodec.AmrWb -> MediaRecorder.AudioEncoder.AMR_WB
                    AudioCodec.AmrNb -> MediaRecorder.AudioEncoder.AMR_NB
                    AudioCodec.Opus -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MediaRecorder.AudioEncoder.OPUS
                        } else {
                            Log.d(
                                StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern()
                            )
                            MediaRecorder.AudioEncoder.AAC
                        }
                    }
                    else -> {
                        Log.d(
                            StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern()
                        )
                        MediaRecorder.AudioEncoder.AAC
                    }
                }
            )
            setOutputFile(config.outputPath)
            // Inside apply, these prepare, start and release calls resolve to the MediaRecorder. A
            // failure therefore frees this local recorder and rethrows it wrapped in Exception,
            // while the fields stay unset and the state stays STOP.
            try {
                prepare()
                start()
            } catch (e: IOException) {
                release()
                throw Exception(e)
            } catch (e: IllegalStateException) {
                release()
                throw Exception(e)
            }
        }
        // Stored only after start succeeds, so getBuffers has a recorder whenever recording is
        // true.
        this.config = config
        this.recorder = mediaRecorder
        setState(RecordState.RECORD)
    }

    /**
     * Stops the recorder first, then deletes the output file. A SecurityException is ignored, and
     * config is kept, so withOutputPath still returns the same path.
     */
    override fun cancel() {
        release()

        val path = config?.outputPath
        if (path != null) {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            } catch (_: SecurityException) {
            }
        }
    }

    override fun dispose() {
        release()
    }

    override fun getBuffers(): MutableList<Double> {
        val amplitude = if (isRecording()) {
            // Converts the peak since the last read to dBFS against 32768. For example, 16384
            // gives about -6.0 dB and 32767 about 0 dB. A reading of 0 gives negative infinity,
            // which never raises peakDb.
            val amp = 20 * log10(recorder!!.maxAmplitude / 32768.0)
            if (amp > peakDb) {
                peakDb = amp
            }
            amp
        } else {
            -160.0
        }
        return mutableListOf(amplitude, peakDb)
    }

    override fun isPrepared(): Boolean = paused

    override fun isRecording(): Boolean = recording

    override fun pause() {
        val recorder = recorder ?: return
        try {
            // recording stays true while paused, so this check passes in both RECORD and PAUSE.
            if (isRecording()) {
                recorder.pause()
                setState(RecordState.PAUSE)
            }
        } catch (e: IllegalStateException) {
            Log.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + e.message + StringDecoder._se_v1("").intern()
            )
        }
    }

    override fun resume() {
        val recorder = recorder ?: return
        try {
            // isPrepared mirrors paused, so this resumes only from PAUSE.
            if (isPrepared()) {
                recorder.resume()
                setState(RecordState.RECORD)
            }
        } catch (e: IllegalStateException) {
            Log.d(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + e.message + StringDecoder._se_v1("").intern()
            )
        }
    }

    /**
     * Releases before the callback, so the recorder has stopped. The path is null if no prepare
     * has ever succeeded.
     */
    override fun withOutputPath(callback: (String?) -> Unit) {
        release()
        callback(config?.outputPath)
    }

    fun release() {
        val recorder = recorder
        if (recorder != null) {
            try {
                // The flags are read before setState(STOP) clears them. Any RuntimeException from
                // stop is dropped, so reset and release still run.
                if (isRecording() || isPrepared()) {
                    recorder.stop()
                }
            } catch (exception: RuntimeException) {
                // 忽略，下面仍会释放录制器
            } finally {
                recorder.reset()
                recorder.release()
                this.recorder = null
            }
        }
        setState(RecordState.STOP)
        peakDb = -160.0
    }

    /**
     * PAUSE sets both flags, RECORD sets only recording, and STOP clears both; the same state is
     * then forwarded to the listener.
     */
    fun setState(state: RecordState) {
        when (state) {
            RecordState.PAUSE -> {
                paused = true
                recording = true
                listener.setState(RecordState.PAUSE)
            }
            RecordState.RECORD -> {
                paused = false
                recording = true
                listener.setState(RecordState.RECORD)
            }
            RecordState.STOP -> {
                paused = false
                recording = false
                listener.setState(RecordState.STOP)
            }
        }
    }
}
