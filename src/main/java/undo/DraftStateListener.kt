/*
 * Callback told whether undo and redo are currently available.
 */
package undo

interface DraftStateListener {
    fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean)
}
