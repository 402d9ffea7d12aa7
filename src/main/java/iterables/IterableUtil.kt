/*
 * Static helpers that copy any Iterable into a Set, dropping duplicates, or into a List.
 */
package iterables

object IterableUtil {
    @JvmStatic
    fun <T> toSet(elements: Iterable<T>): Set<T> = elements.toSet()

    @JvmStatic
    fun <T> toList(elements: Iterable<T>): List<T> = elements.toList()
}
