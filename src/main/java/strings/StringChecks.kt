/*
 * Exposes Kotlin's String.startsWith as a static method for Java callers.
 */
package strings

object StringChecks {
    @JvmStatic
    fun startsWith(text: String, prefix: String): Boolean = text.startsWith(prefix)
}
