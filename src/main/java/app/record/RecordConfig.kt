/*
 * Immutable recording settings; outputPath may be null, and audioSource is the value passed to
 * AudioRecord.
 */
package app.record

class RecordConfig(
    @JvmField val outputPath: String?,
    @JvmField val codec: AudioCodec,
    @JvmField val bitrate: Int,
    @JvmField val sampleRate: Int,
    @JvmField val channelCount: Int,
    @JvmField val audioSource: Int,
)
