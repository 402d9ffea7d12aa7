/*
 * Reads a flat int array with five ints per group; the second int carries flag bits and the fifth
 * is a start index into slots. b returns the slot at that start only when the group's NODE flag is
 * set, and null otherwise.
 */
package androidx.compose.runtime

import androidx.collection.E_2

class F0_2(@JvmField val b: IntArray, @JvmField val slots: Array<Any?>) {

    @JvmField
    var w = false

    @JvmField
    var v = -1

    @JvmField
    var i = 0

    @JvmField
    var s: Counts? = null

    /**
     * Number of groups, e.g. 20 ints give 4.
     */
    fun o(): Int = b.size / 5

    fun q(index: Int): Int = index

    fun C(index: Int, groups: IntArray): Int = groups[q(index) * 5 + 2]

    fun L(address: Int, groups: IntArray): Int = groups[address * 5 + 4]

    fun M(index: Int): Int = b[q(index) * 5]

    fun b(index: Int): Any? =
        if (b[q(index) * 5 + 1] and SlotTableReader.NODE != 0) slots[L(q(index), b)] else null

    class Counts {
        @JvmField
        val counts = HashMap<Int, E_2>()

        /**
         * Returns null for a group that has no entry.
         */
        fun b(group: Int): Any? = counts[group]
    }
}
