/*
 * Carries one encoded media chunk from MediaCodec: its data buffer, the codec's BufferInfo,
 * whether it is a key frame, which track it belongs to and its presentation time in microseconds.
 */
package album.compress

import android.media.MediaCodec

import java.nio.ByteBuffer

data class EncodedSample(
    @JvmField val buffer: ByteBuffer,
    @JvmField val bufferInfo: MediaCodec.BufferInfo,
    @JvmField val keyFrame: Boolean,
    @JvmField val type: ChunkType,
    @JvmField val timestampUs: Long
) {
    companion object {
        // Empty samples with the largest timestamp, one for each track type
        @JvmField
        val EMPTY_START: EncodedSample = EncodedSample(
            ByteBuffer.allocate(0), MediaCodec.BufferInfo(), true, ChunkType.VIDEO, Long.MAX_VALUE
        )

        /**
         * Differs from EMPTY_START only in its AUDIO type.
         */
        @JvmField
        val EMPTY_END: EncodedSample = EncodedSample(
            ByteBuffer.allocate(0), MediaCodec.BufferInfo(), true, ChunkType.AUDIO, Long.MAX_VALUE
        )
    }
}
