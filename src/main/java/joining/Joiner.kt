/*
 * Joins each element's string form with the fixed separator; an empty iterable gives an empty
 * string.
 */
package joining

class Joiner(private val separator: String) {
    fun join(parts: Iterable<*>): String = parts.joinToString(separator)
}
