/*
 * binarySearchInts and binarySearchLongs search only the first n entries and return either the
 * index found or the inverted insertion point. For example, 9 would go at index 3, between 8 and
 * 16, giving 3.inv(), and the zeros past n = 4 are ignored.
 */
package app.arrays

import org.junit.Assert.assertEquals
import org.junit.Test

class ArrayOpsKtTest {

    @Test
    fun searchesFindTheIndexOrTheInvertedInsertionPoint() {
        val ints = intArrayOf(2, 4, 8, 16, 0, 0)
        assertEquals(2, binarySearchInts(ints, 4, 8))
        assertEquals(3.inv(), binarySearchInts(ints, 4, 9))
        assertEquals(0.inv(), binarySearchInts(ints, 4, 1))
        assertEquals(4.inv(), binarySearchInts(ints, 4, 17))
        val longs = longArrayOf(-3L, 10L, 20L)
        assertEquals(1, binarySearchLongs(longs, 3, 10L))
        assertEquals(2.inv(), binarySearchLongs(longs, 3, 15L))
        assertEquals(0.inv(), binarySearchLongs(emptyLongs, 0, 1L))
    }
}
