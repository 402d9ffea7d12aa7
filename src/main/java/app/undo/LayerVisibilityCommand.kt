/*
 * Undoable removal or addition of a sticker layer. Mode 0 removes on apply and re-adds on undo,
 * and any other mode does the reverse. Re-adding restores the layer's saved placement inside
 * addLayer.
 */
package app.undo

import elnetia.overlay.StickerView

/**
 * 图层删除（mode 为 0）或添加命令
 */
class LayerVisibilityCommand(
    private val layer: StickerView,
    private val mode: Int
) : EditCommand {
    override fun apply(context: EditContext) {
        when (mode) {
            0 -> context.floatLayerContainer.removeLayer(layer)
            else -> context.floatLayerContainer.addLayer(layer)
        }
    }

    override fun undo(context: EditContext) {
        when (mode) {
            0 -> context.floatLayerContainer.addLayer(layer)
            else -> context.floatLayerContainer.removeLayer(layer)
        }
    }
}
