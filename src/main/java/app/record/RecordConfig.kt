package app.record

class RecordConfig(
    @JvmField val bitrate: Int,
    @JvmField val sampleRate: Int,
    @JvmField val channelCount: Int,
)
