/*
 * Runnable that addLayer posts for a new layer, recording its normalized placement in the
 * container when it runs.
 */
package elnetia.overlay

class PostLayerTask(
    private val container: FloatLayerContainer,
    private val layer: StickerView,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> container.recordLayerState(layer)
            else -> container.recordLayerState(layer)
        }
    }
}
