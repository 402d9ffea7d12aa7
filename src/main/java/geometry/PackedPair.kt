/*
 * Wraps a Long holding two floats, one in the high 32 bits and one in the low 32 bits. add sums
 * two such packs component by component, so (1,2) plus (3,4) packs (4,6).
 */
package geometry

class PackedPair(@JvmField val packedValue: Long) {

    fun a(): Long = packedValue

    companion object {
        @JvmStatic
        fun add(first: Long, second: Long): Long {
            val x = Float.fromBits((first shr 32).toInt()) + Float.fromBits((second shr 32).toInt())
            val y = Float.fromBits((first and 0xFFFFFFFFL).toInt()) + Float.fromBits((second and 0xFFFFFFFFL).toInt())
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }
}
