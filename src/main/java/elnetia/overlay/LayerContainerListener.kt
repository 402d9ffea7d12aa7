/*
 * Callback that receives one sticker layer together with the edit status reported for it.
 */
package elnetia.overlay

interface LayerContainerListener {
    fun onLayerEvent(layer: StickerView, status: EditStatus)
}
