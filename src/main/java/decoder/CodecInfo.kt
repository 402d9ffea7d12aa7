/*
 * An immutable pair of a codec name and a lowLatency flag.
 */
package decoder

class CodecInfo(@JvmField val name: String, @JvmField val lowLatency: Boolean)
