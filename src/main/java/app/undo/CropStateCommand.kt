/*
 * Undoable crop change: apply hands applyCropState the new state, and undo hands it the prior
 * state, which may be null.
 */
package app.undo

import app.crop.CropState

/**
 * 裁剪状态变化命令
 */
class CropStateCommand(
    private val applyState: CropState,
    private val undoState: CropState?
) : EditCommand {
    override fun apply(context: EditContext) = context.applyCropState(applyState)
    override fun undo(context: EditContext) = context.applyCropState(undoState)
}
