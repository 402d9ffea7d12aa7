/*
 * Describes WAV recording from raw audio. createMediaFormat records the config's channel count,
 * and openSource then sizes the WavWriter from that value, so the format has to be built before
 * the source is opened.
 */
package app.codec

import android.media.MediaFormat
import app.record.RecordConfig
import com.bumptech.glide.d_2
import media.writer.AudioSink
import media.writer.WavWriter
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

class WavCodec : d_2() {
    /**
     * Stays 1 until createMediaFormat runs, so opening a source first sizes the writer as for one
     * channel.
     */
    private var channelCount = 1

    override fun supportsSurfaceInput(): Boolean = true

    override fun getMimeType(): String = MediaFormat.MIMETYPE_AUDIO_RAW

    override fun createMediaFormat(config: RecordConfig): MediaFormat {
        val format = MediaFormat.createAudioFormat(getMimeType(), config.sampleRate, config.channelCount)
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate)
        channelCount = config.channelCount
        setSampleRate(format, config.sampleRate)
        setChannelCount(format, config.channelCount)
        return format
    }

    /**
     * The writer gets twice the recorded channel count: 4 for a stereo config, 2 for mono. A null
     * key throws NullPointerException.
     */
    override fun openSource(key: String?): AudioSink = WavWriter(key!!, 2 * channelCount)

    override fun getPropertyNames(type: Class<*>): Array<String> = throw UnsupportedOperationException()

    override fun isSupportedClass(type: Class<*>): Boolean = throw UnsupportedOperationException()

    override fun handleResults(results: ArrayList<Any?>) = throw UnsupportedOperationException()

    override fun findMethod(type: Class<*>, field: Field): Method? = throw UnsupportedOperationException()

    override fun findConstructor(type: Class<*>): Constructor<*>? = throw UnsupportedOperationException()
}
