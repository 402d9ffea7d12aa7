/*
 * Result callback that ignores every result; its kind is only stored.
 */
package app.callback

class IndexedCallback(
    @JvmField val kind: Int,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
    }
}
