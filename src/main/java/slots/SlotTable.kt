/*
 * Holds the groups and slot values, plus two cursors that both start at 0.
 */
package slots

class SlotTable(
    @JvmField val groups: Array<Group>,
    @JvmField val slots: Array<Any?>,
) {
    @JvmField
    var slotIndex = 0

    @JvmField
    var groupIndex = 0

    class Group(@JvmField val start: Int)
}
