/*
 * Bitmap-indexed node whose set bits in bitmap map to two-slot entries counted from the buffer
 * start. With bitmap 0b1011, bit 8 gives data index 4. nodeMap bits index children backward from
 * the buffer end.
 */
package app.persistent

class BitmapNode(@JvmField val bitmap: Int, @JvmField val nodeMap: Int, @JvmField val buffer: Array<Any?>) {

	fun hasBit(bit: Int): Boolean = this.bitmap and bit != 0

	fun dataIndex(bit: Int): Int = 2 * (this.bitmap and (bit - 1)).countOneBits()

	fun nodeIndex(bit: Int): Int = this.buffer.size - 1 - (this.nodeMap and (bit - 1)).countOneBits()

	fun nodeAt(position: Int): BitmapNode = this.buffer[position] as BitmapNode

	companion object {
		@JvmField
		val empty: BitmapNode = BitmapNode(0, 0, arrayOf())
	}
}
