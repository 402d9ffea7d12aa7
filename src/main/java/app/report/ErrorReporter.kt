/*
 * withPrefix just concatenates prefix and then text, so a and b give ab.
 */
package app.report

object ErrorReporter {
    @JvmStatic
    fun withPrefix(prefix: String, text: String): String = prefix + text
}
