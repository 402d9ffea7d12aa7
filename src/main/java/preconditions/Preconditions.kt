/*
 * fail always throws IllegalStateException with the message; its Nothing type lets callers use it
 * as an expression.
 */
package preconditions

object Preconditions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
