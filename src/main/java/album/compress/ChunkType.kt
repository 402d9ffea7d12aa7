/*
 * Two-value enum that tells video chunks from audio chunks.
 */
package album.compress

enum class ChunkType {
    VIDEO,
    AUDIO,
}
