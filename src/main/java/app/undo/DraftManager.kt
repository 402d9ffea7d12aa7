/*
 * Holds undo and redo stacks and tells the listener, if one is set, whether each stack is
 * non-empty.
 */
package app.undo

import undo.DraftStateListener

class DraftManager {
    val undoStack: MutableList<EditCommand> = mutableListOf()
    val redoStack: MutableList<EditCommand> = mutableListOf()
    var listener: DraftStateListener? = null

    fun notifyChanged() {
        listener?.onDraftStateChanged(undoStack.isNotEmpty(), redoStack.isNotEmpty())
    }
}
