/*
 * Keeps ints in a growable array used as a stack. It offers pushes of one, three or four values,
 * top peeks and pops, and an in-place quicksort over consecutive triples. setAt and peekLast read
 * size as a mask of written slots rather than as a count.
 */
package app.hpack

class IntStack {
    var size = 0
    lateinit var elements: IntArray

    constructor(capacity: Int) {
        elements = IntArray(capacity)
    }

    constructor(mode: Int, flag: Boolean) {
        when (mode) {
            1 -> elements = IntArray(10)
            else -> elements = IntArray(10)
        }
    }

    // Uses size as a bit set: returns slot 7 when its bit is set
    fun peekLast(): Int {
        return if ((size and (1 shl 7)) != 0) {
            elements[7]
        } else {
            0xFFFF
        }
    }

    fun peekOrDefault(defaultValue: Int): Int {
        val index = size - 1
        return if (index >= 0) elements[index] else defaultValue
    }

    fun pop(): Int {
        val newSize = size - 1
        size = newSize
        return elements[newSize]
    }

    fun push(value: Int) {
        var currentElements = elements
        // Doubles the array when full, so repeated pushes stay cheap on average.
        if (size >= currentElements.size) {
            currentElements = currentElements.copyOf(currentElements.size * 2)
            elements = currentElements
        }
        currentElements[size] = value
        size++
    }

    fun pushTriple(a: Int, b: Int, c: Int) {
        val startIndex = size
        var currentElements = elements
        val newSize = startIndex + 3
        // Grows by one doubling when the three new slots reach or pass the current length.
        if (newSize >= currentElements.size) {
            currentElements = currentElements.copyOf(currentElements.size * 2)
            elements = currentElements
        }
        // Pushing (2, 5, 10) stores 12, 15, 10.
        currentElements[startIndex] = a + c
        currentElements[startIndex + 1] = b + c
        currentElements[startIndex + 2] = c
        size = newSize
    }

    fun pushQuad(a: Int, b: Int, c: Int, d: Int) {
        val startIndex = size
        var currentElements = elements
        val newSize = startIndex + 4
        if (newSize >= currentElements.size) {
            currentElements = currentElements.copyOf(currentElements.size * 2)
            elements = currentElements
        }
        currentElements[startIndex] = a
        currentElements[startIndex + 1] = b
        currentElements[startIndex + 2] = c
        currentElements[startIndex + 3] = d
        size = newSize
    }

    fun setAt(index: Int, value: Int) {
        if (index >= 0 && index < elements.size) {
            // setAt(7, v) sets bit 128 of size, which is the bit peekLast checks.
            size = size or (1 shl index)
            elements[index] = value
        }
    }

    fun swapTriples(i: Int, j: Int) {
        var temp = elements[i]
        elements[i] = elements[j]
        elements[j] = temp
        temp = elements[i + 1]
        elements[i + 1] = elements[j + 1]
        elements[j + 1] = temp
        temp = elements[i + 2]
        elements[i + 2] = elements[j + 2]
        elements[j + 2] = temp
    }

    // Quicksort over triples, ordered by first then second value
    fun sortRange(low: Int, high: Int) {
        // low and high are the starting indices of the first and last triple; sorting n triples
        // means calling sortRange(0, 3 * (n - 1)).
        if (low >= high) return
        
        // Lomuto partition with the triple at high as pivot: triples not after it are swapped
        // forward, and the third value only travels with its triple.
        var pivotIndex = low - 3
        for (i in low until high step 3) {
            val elementsArray = elements
            val puVal = elementsArray[i]
            val hiVal = elementsArray[high]
            if (puVal < hiVal || (puVal == hiVal && elementsArray[i + 1] <= elementsArray[high + 1])) {
                pivotIndex += 3
                swapTriples(pivotIndex, i)
            }
        }
        // For (5,1),(2,0),(3,9) the pivot (3,9) ends at index 3, with (2,0) before it and (5,1)
        // after.
        swapTriples(pivotIndex + 3, high)
        sortRange(low, pivotIndex)
        sortRange(pivotIndex + 6, high)
    }
}
