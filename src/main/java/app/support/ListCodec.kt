/*
 * Converts lists to strings and back; decode may return null.
 */
package app.support

interface ListCodec {
    fun decode(encoded: String): List<*>?

    fun encode(list: List<*>): String
}
