/*
 * Undoable transform of one sticker layer: apply sets firstOp and undo sets secondOp, both through
 * applyTransform.
 */
package app.undo

import elnetia.overlay.LayerBounds
import elnetia.overlay.StickerView

/**
 * 图层变换命令：执行与撤销时分别应用两组位置/缩放/角度
 */
class LayerSwapCommand(
    private val layer: StickerView,
    private val firstOp: LayerBounds,
    private val secondOp: LayerBounds
) : EditCommand {
    override fun apply(context: EditContext) = layer.applyTransform(firstOp)
    override fun undo(context: EditContext) = layer.applyTransform(secondOp)
}
