/*
 * Receives a track's format, its sample bytes from a reader, and the metadata of each sample.
 */
package extractor

import format.Format
import timing.ByteReader

interface TrackOutput {
    fun format(format: Format)

    fun sampleData(length: Int, data: ByteReader)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}
