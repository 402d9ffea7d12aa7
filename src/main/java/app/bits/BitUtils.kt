/*
 * Renders a Long holding two float bit patterns as Size(a, b), with the high 32 bits first;
 * 0x3F80000040000000 gives Size(1.0, 2.0).
 */
package app.bits

object BitUtils {
    @JvmStatic
    fun format(packed: Long): String =
        "Size(" + Float.fromBits((packed ushr 32).toInt()) + ", " + Float.fromBits(packed.toInt()) + ")"
}
