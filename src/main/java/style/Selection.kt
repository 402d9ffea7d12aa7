/*
 * Map of named values; merge copies another selection's entries over this one's same keys and
 * ignores null.
 */
package style

class Selection {
    @JvmField
    val values = HashMap<String, Any?>()

    fun merge(other: Selection?) {
        if (other != null) {
            values.putAll(other.values)
        }
    }
}
