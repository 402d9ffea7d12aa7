/*
 * Callbacks for when a StickerView layer is added, removed or asked to edit, or commits a
 * transform given as LayerBounds before and after.
 */
package elnetia.overlay

interface FloatLayerListener {
    fun onLayerAdded(pasterView: StickerView)

    fun onLayerRemoved(pasterView: StickerView)

    fun onLayerEditRequested(pasterView: StickerView)

    fun onLayerTransformCommitted(layer: StickerView, before: LayerBounds, after: LayerBounds)
}
