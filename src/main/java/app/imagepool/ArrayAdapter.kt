/*
 * Type 0 treats arrays as byte arrays and any other type as int arrays, so ten ints span 40 bytes.
 */
package app.imagepool

class ArrayAdapter(@JvmField val type: Int) {
    fun getArrayLength(array: Any): Int = if (type == 0) (array as ByteArray).size else (array as IntArray).size

    fun getElementSizeInBytes(): Int = if (type == 0) 1 else 4

    fun getTag(): String = if (type == 0) "ByteArrayPool" else "IntegerArrayPool"
}
