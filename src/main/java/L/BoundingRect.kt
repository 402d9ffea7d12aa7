/*
 * Immutable rectangle given by four float edges, with a shared all-zero EMPTY instance.
 */
package L

class BoundingRect(
    @JvmField val left: Float,
    @JvmField val top: Float,
    @JvmField val right: Float,
    @JvmField val bottom: Float,
) {
    companion object {
        @JvmField
        val EMPTY = BoundingRect(0f, 0f, 0f, 0f)
    }
}
