/*
 * Checks both construction modes of LongList: the no-argument list ignores a value it already
 * holds, while a list built with an int argument keeps duplicates and grows as needed. Reads are
 * bounded by the element count.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LongListTest {

    @Test
    fun defaultListKeepsEachValueOnce() {
        val list = LongList()
        // Adding 5, 7, 5, 9, 7 leaves 5, 7, 9. Removing 7 leaves 5, 9, so 9 moves from index 2 to
        // index 1.
        for (value in longArrayOf(5L, 7L, 5L, 9L, 7L)) list.add(value)
        assertEquals(3, list.size)
        assertEquals(9L, list.get(2))
        list.remove(7L)
        assertEquals(2, list.size)
        assertEquals(9L, list.get(1))
        assertFalse(list.contains(7L))
    }

    @Test
    fun sizedListAppendsAndGrowsFromZero() {
        // Starting from 0, all five adds land, the repeated 1 included, giving 1, 1, 2, 3, 4.
        val list = LongList(0)
        list.add(1L)
        list.add(1L)
        list.addAll(longArrayOf(2L, 3L, 4L))
        assertEquals(5, list.size)
        assertEquals(4L, list.get(4))
        assertTrue(list.contains(3L))
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun getOutsideTheSizeThrows() {
        // Passing 4 does not make index 1 readable: with one element added, get(1) throws.
        val list = LongList(4)
        list.add(1L)
        list.get(1)
    }
}
