/*
 * Creates a Decoder from a CodecInput, leaving the choice of decoder to the implementation.
 */
package decoder

import input.CodecInput

interface DecoderFactory {
    fun createDecoder(codecInput: CodecInput): Decoder
}
