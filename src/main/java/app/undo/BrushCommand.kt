/*
 * Undoable edit on the mosaic view's stroke collection, with two modes fixed by the constructor.
 * In list mode, apply adds the strokes and undo removes them. In single mode, apply removes the
 * stroke and undo adds it back. Each change is followed by invalidate so the view redraws.
 */
package app.undo

import app.jalrono.MosaicStroke

/**
 * 描边命令：批量添加描边，或移除单笔描边
 */
class BrushCommand private constructor(
    private val mode: Int,
    private val value: Any
) : EditCommand {

    /** 多笔描边（执行时添加） */
    constructor(strokes: List<MosaicStroke>) : this(0, strokes)
    /** 单笔描边（执行时移除） */
    constructor(stroke: MosaicStroke) : this(1, stroke)

    override fun apply(context: EditContext) {
        // Mode 0 comes only from the list constructor, and any other mode holds a single
        // MosaicStroke.
        when (mode) {
            0 -> {
                val strokes = value as List<MosaicStroke>
                for (stroke in strokes) {
                    val mv = context.brushDrawView
                    mv.strokes.add(stroke)
                    mv.invalidate()
                }
            }
            else -> {
                val mv = context.brushDrawView
                mv.strokes.remove(value as MosaicStroke)
                mv.invalidate()
            }
        }
    }

    /**
     * Mirrors apply with add and remove swapped, so apply then undo leaves the same strokes
     * present.
     */
    override fun undo(context: EditContext) {
        when (mode) {
            0 -> {
                val strokes = value as List<MosaicStroke>
                for (stroke in strokes) {
                    val mv = context.brushDrawView
                    mv.strokes.remove(stroke)
                    mv.invalidate()
                }
            }
            else -> {
                val mv = context.brushDrawView
                mv.strokes.add(value as MosaicStroke)
                mv.invalidate()
            }
        }
    }
}
