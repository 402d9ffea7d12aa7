package album.compress

import android.media.MediaCodec

import java.nio.ByteBuffer

data class EncodedSample(
    val buffer: ByteBuffer,
    val bufferInfo: MediaCodec.BufferInfo,
    val keyFrame: Boolean,
    val type: TrackType,
    val timestampUs: Long
) {
    companion object {
        // Empty samples with the largest timestamp, one for each track type
        @JvmField
        val EMPTY_START: EncodedSample = EncodedSample(
            ByteBuffer.allocate(0), MediaCodec.BufferInfo(), true, TrackType.VIDEO, Long.MAX_VALUE
        )

        @JvmField
        val EMPTY_END: EncodedSample = EncodedSample(
            ByteBuffer.allocate(0), MediaCodec.BufferInfo(), true, TrackType.AUDIO, Long.MAX_VALUE
        )
    }
}
