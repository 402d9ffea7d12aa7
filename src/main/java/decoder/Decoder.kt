/*
 * Marker interface with no members; DecoderFactory returns instances of it.
 */
package decoder

interface Decoder
