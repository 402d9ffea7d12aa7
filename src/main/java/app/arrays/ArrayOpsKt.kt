/*
 * Shared empty arrays, binary search over the sorted start of an int or long array, and helpers
 * that throw standard exceptions with a given message.
 */
package app.arrays

import java.util.NoSuchElementException

@JvmField
val emptyObjects = arrayOfNulls<Any>(0)

@JvmField
val emptyInts = IntArray(0)

@JvmField
val emptyLongs = LongArray(0)

/**
 * Searches only the first size elements, which must be ascending. On a miss it returns the
 * inverted insertion point: for [1,3,5] and 4, lo ends at 2, so the result is -3.
 */
fun binarySearchInts(a: IntArray, size: Int, value: Int): Int {
  var lo = 0
  var hi = size - 1
  while (lo <= hi) {
    val mid = (lo + hi) ushr 1
    val midValue = a[mid]
    when {
      midValue < value -> lo = mid + 1
      midValue > value -> hi = mid - 1
      else -> return mid
    }
  }
  return lo.inv()
}

fun throwIndexOutOfBounds(message: String) {
  throw IndexOutOfBoundsException(message)
}

fun throwNoSuchElement(message: String) {
  throw NoSuchElementException(message)
}

fun throwIllegalArgument(message: String) {
  throw IllegalArgumentException(message)
}

fun binarySearchLongs(a: LongArray, size: Int, value: Long): Int {
  var lo = 0
  var hi = size - 1
  while (lo <= hi) {
    val mid = (lo + hi) ushr 1
    val midValue = a[mid]
    when {
      midValue < value -> lo = mid + 1
      midValue > value -> hi = mid - 1
      else -> return mid
    }
  }
  return lo.inv()
}
