/*
 * Static trim and split; split breaks the text at any of the given delimiters.
 */
package app.text

object TextFunctions {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun split(
        text: CharSequence,
        delimiters: Array<String>,
    ): List<String> = text.split(*delimiters)
}
