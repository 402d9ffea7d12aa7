/*
 * Static wrappers over Kotlin trim and indexOf; indexOf returns -1 when there is no match.
 */
package app.text

object PushRegistry {
    @JvmStatic
    fun trimText(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun indexOf(
        text: CharSequence,
        string: String,
        startIndex: Int,
        ignoreCase: Boolean,
    ): Int = text.indexOf(string, startIndex, ignoreCase)
}
