/*
 * Binary search on a sorted array that returns the last matching index when inclusive, else the
 * index after it. A miss returns the insertion point. For [1,3,3,5], searching 3 gives 2 inclusive
 * and 3 otherwise, and searching 4 gives 3 either way.
 */
package timing

object ByteFormat {
    @JvmStatic
    fun binarySearchCeil(values: LongArray, value: Long, inclusive: Boolean): Int {
        var index = values.binarySearch(value)
        if (index < 0) {
            return index.inv()
        }
        while (index + 1 < values.size && values[index + 1] == value) {
            index++
        }
        return if (inclusive) index else index + 1
    }
}
