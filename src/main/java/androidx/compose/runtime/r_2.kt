/*
 * Holds a shared sentinel object and a helper that always throws IllegalStateException with the
 * given message.
 */
package androidx.compose.runtime

object r_2 {
    @JvmField
    val e = Any()

    @JvmStatic
    fun d(message: String): Nothing = throw IllegalStateException(message)
}
