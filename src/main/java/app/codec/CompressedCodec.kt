/*
 * Handles four compressed audio formats chosen by kind: AMR narrowband, AMR wideband, FLAC and
 * Opus. The same kind selects both the MIME type used in the MediaFormat and the sink that
 * receives output, so the two always match. Rate, channel count and bitrate come from the config.
 */
package app.codec

import android.media.MediaFormat
import android.media.MediaMuxer
import app.record.RecordConfig
import com.bumptech.glide.d_2
import media.writer.AudioSink
import media.writer.MuxerSink
import muxer.OutputSink
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

class CompressedCodec(@JvmField val kind: Int) : d_2() {
    override fun supportsSurfaceInput(): Boolean = false

    /**
     * Any kind other than 0, 1 or 2, for example 3 or -1, selects Opus.
     */
    override fun getMimeType(): String = when (kind) {
        0 -> MediaFormat.MIMETYPE_AUDIO_AMR_NB
        1 -> MediaFormat.MIMETYPE_AUDIO_AMR_WB
        2 -> MediaFormat.MIMETYPE_AUDIO_FLAC
        else -> MediaFormat.MIMETYPE_AUDIO_OPUS
    }

    override fun createMediaFormat(config: RecordConfig): MediaFormat {
        val format = MediaFormat.createAudioFormat(getMimeType(), config.sampleRate, config.channelCount)
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate)
        setSampleRate(format, config.sampleRate)
        setChannelCount(format, config.channelCount)
        return format
    }

    /**
     * Opus, the fallback kind, is written through an Ogg muxer, and a null key throws
     * NullPointerException there.
     */
    override fun openSource(key: String?): AudioSink = when (kind) {
        // Both AMR kinds go into a 3GPP muxer; the key must not be null.
        0, 1 -> MuxerSink(key!!, true, MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP)
        // FLAC goes to an OutputSink, which receives the key as given, null included.
        2 -> OutputSink(key)
        else -> MuxerSink(key!!, true, MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG)
    }

    override fun getPropertyNames(type: Class<*>): Array<String> = throw UnsupportedOperationException()

    override fun isSupportedClass(type: Class<*>): Boolean = throw UnsupportedOperationException()

    override fun handleResults(results: ArrayList<Any?>) = throw UnsupportedOperationException()

    override fun findMethod(type: Class<*>, field: Field): Method? = throw UnsupportedOperationException()

    override fun findConstructor(type: Class<*>): Constructor<*>? = throw UnsupportedOperationException()
}
