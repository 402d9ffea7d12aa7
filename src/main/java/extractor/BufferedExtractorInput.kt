/*
 * Pairs a reader with a fixed position and length, plus a mutable peek position that starts at
 * zero.
 */
package extractor

import upstream.DataReader

class BufferedExtractorInput(@JvmField val reader: DataReader, @JvmField val position: Long, @JvmField val length: Long) {
    @JvmField
    var peekPosition = 0
}
