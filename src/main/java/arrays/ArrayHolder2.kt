/*
 * Read-only list view over an enum array that reads the stored array directly, without copying it.
 */
package arrays

class ArrayHolder2(private val entries: Array<Enum<*>>) : AbstractList<Enum<*>>() {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): Enum<*> = entries[index]
}
