/*
 * A growable list of primitive longs kept in a LongArray, where size counts the slots in use and
 * only those slots are read. The constructor sets the mode. With no argument it starts empty and
 * add() skips duplicates. With an Int it preallocates that capacity and add() always appends.
 */
package app.collections

import apkmanager.stringen.v1.StringDecoder as H4951928d

import java.util.Arrays

class LongList {

    // 0: add() skips values already present, 1: add() always appends
    val mode: Int

    var size: Int = 0

    lateinit var elements: LongArray

    constructor() {
        mode = 0
        elements = LongArray(0)
    }

    constructor(i: Int) {
        mode = 1
        elements = LongArray(i)
    }

    fun add(l: Long) {
        when (mode) {
            0 -> {
                if (!contains(l)) {
                    // The array grows to at least one slot, so capacity goes 0, 1, 2, 4, and so
                    // on. For example, with size 2 and capacity 2 it grows to max(3, 4) = 4.
                    if (size >= elements.size)
                        elements = Arrays.copyOf(
                            elements, Math.max(
                                size + 1,
                                elements.size * 2
                            )
                        )
                    elements[size] = l
                    if (size >= size) size++
                }
            }

            else -> {
                // The array doubles when full. Math.max(..., 1) handles a starting capacity of 0,
                // which would otherwise stay 0 when doubled.
                if (size == elements.size) elements = Arrays.copyOf(
                    elements,
                    Math.max(size * 2, 1)
                )
                elements[size++] = l
            }
        }
    }

    /**
     * Copies ls in order without checking mode, so duplicates are kept. For example, size 3 with
     * capacity 4 plus 5 values gives newSize 8 and capacity max(8, 8) = 8.
     */
    fun addAll(ls: LongArray) {
        val newSize: Int = size + ls.size
        if (newSize > elements.size) {
            elements = Arrays.copyOf(
                elements,
                Math.max(elements.size * 2, newSize)
            )
        }
        System.arraycopy(ls, 0, elements, size, ls.size)
        size = newSize
    }

    fun contains(l: Long): Boolean {
        var i: Int = 0
        val count = size
        while (i < count) {
            if (elements[i] == l) return true
            i++
        }
        return false
    }

    fun get(i: Int): Long {
        // Only indexes 0 to size-1 are valid. Slots past size may hold stale values and are never
        // returned.
        if (i >= size || i < 0)
            throw IndexOutOfBoundsException(
                StringBuilder(H4951928d._se_v1("").intern()).append(i)
                    .append(H4951928d._se_v1("").intern()).append(size).toString()
            )

        return elements[i]
    }

    /**
     * Removes only the first match by shifting later elements left one place. If l is absent, it
     * returns without changing anything. The vacated last slot keeps its old value but falls
     * outside size.
     */
    fun remove(l: Long) {
        var i = 0
        val count = size
        while (true) {
            if (i < count) {
                if (l == elements[i]) break
                i++
            } else return
        }
        var j: Int = size - 1
        while (i < j) {
            elements[i] = elements[i + 1]
            i++
        }
        size--
    }

}
