/*
 * Reads a table whose groups take five ints each, with flags in the second int and a slot start in
 * the fifth. A group's slots begin at that start: first a node slot when NODE is set, then an
 * object key slot when OBJECT_KEY is set, then further data.
 */
package androidx.compose.runtime

class SlotTableReader(@JvmField val a: Table) {

    @JvmField
    val b_4: IntArray = a.groups

    fun i(group: Int): Int = b_4[group * 5]

    fun j(group: Int): Boolean = b_4[group * 5 + 1] and OBJECT_KEY != 0

    fun d(group: Int): Boolean = b_4[group * 5 + 1] and MARK != 0

    fun q(group: Int): Int = b_4[group * 5 + 2]

    fun p(group: Int, groups: IntArray): Any? =
        if (groups[group * 5 + 1] and OBJECT_KEY != 0) a.slots[dataStart(group, groups) + auxCount(group, groups)] else null

    /**
     * Skips the node and key slots; e.g. with both flags set and a start of 10, index 0 reads slot
     * 12.
     */
    fun h(group: Int, index: Int): Any? =
        a.slots[dataStart(group, b_4) + auxCount(group, b_4) + Integer.bitCount(b_4[group * 5 + 1] and OBJECT_KEY) + index]

    fun a(group: Int): Any? =
        if (b_4[group * 5 + 1] and NODE != 0) a.slots[dataStart(group, b_4)] else null

    private fun dataStart(group: Int, groups: IntArray): Int = groups[group * 5 + 4]

    /**
     * bitCount of the masked word is 1 if NODE is set and 0 otherwise, so it counts the node slot.
     */
    private fun auxCount(group: Int, groups: IntArray): Int = Integer.bitCount(groups[group * 5 + 1] and NODE)

    class Table(@JvmField val groups: IntArray, @JvmField val slots: Array<Any?>) {
        fun i(group: Int): Int = groups[group * 5]
    }

    companion object {
        const val NODE = 1 shl 30
        const val OBJECT_KEY = 1 shl 29
        const val MARK = 1 shl 26
    }
}
