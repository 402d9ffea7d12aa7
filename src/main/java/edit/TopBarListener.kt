/*
 * Callbacks for the cancel, undo and redo actions of a top bar.
 */
package edit

interface TopBarListener {
    fun onCancelClicked()

    fun onUndoClicked()

    fun onRedoClicked()
}
