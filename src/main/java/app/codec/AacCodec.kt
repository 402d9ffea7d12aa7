/*
 * Describes AAC recording. It builds an AAC MediaFormat from a RecordConfig's sample rate, channel
 * count and bitrate, and opens an MPEG-4 muxer sink for the key; surface input is reported as
 * unsupported.
 */
package app.codec

import android.media.MediaFormat
import android.media.MediaMuxer
import app.record.RecordConfig
import com.bumptech.glide.d_2
import media.writer.AudioSink
import media.writer.MuxerSink
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

class AacCodec : d_2() {
    @JvmField
    var sampleRate = 0
    @JvmField
    var channelCount = 0
    @JvmField
    var channelLayout = 0

    override fun supportsSurfaceInput(): Boolean = false

    override fun getMimeType(): String = MediaFormat.MIMETYPE_AUDIO_AAC

    override fun createMediaFormat(config: RecordConfig): MediaFormat {
        val format = MediaFormat.createAudioFormat(getMimeType(), config.sampleRate, config.channelCount)
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate)
        // The AAC profile comes from channelLayout, which stays 0 unless a caller sets it before
        // the format is built.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, channelLayout)
        setSampleRate(format, config.sampleRate)
        setChannelCount(format, config.channelCount)
        return format
    }

    /**
     * A null key throws NullPointerException before any sink is created.
     */
    override fun openSource(key: String?): AudioSink = MuxerSink(key!!, true, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

    override fun getPropertyNames(type: Class<*>): Array<String> = throw UnsupportedOperationException()

    override fun isSupportedClass(type: Class<*>): Boolean = throw UnsupportedOperationException()

    override fun handleResults(results: ArrayList<Any?>) = throw UnsupportedOperationException()

    override fun findMethod(type: Class<*>, field: Field): Method? = throw UnsupportedOperationException()

    override fun findConstructor(type: Class<*>): Constructor<*>? = throw UnsupportedOperationException()
}
