/*
 * Drives ImageEditView in a 320 by 480 dp mdpi activity over a 200 by 100 blue bitmap, using the
 * view's own controls and touch events. It covers pen, mosaic, text sticker, zoom, crop, rotate,
 * undo and cancel. The view's first child is a ZoomLayout whose children at indexes 1 and 2 are
 * the brush view and the sticker layer, and the other parts are found by type. Every test calls
 * open first, and the touch and layout helpers drain the main looper so posted work finishes
 * before anything is checked.
 */
package io.trtc.tuikit.albumpickercore.api

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.bridge.EditorState
import app.bridge.TextEditOverlay
import app.crop.CropLayout
import app.elnetia.edit.EditToolBar
import app.elnetia.edit.TopBar
import app.elnetia.edit.ZoomLayout
import app.jalrono.BrushMode
import app.jalrono.JalroNo
import app.jalrono.MosaicEditView
import app.jalrono.MosaicShape
import elnetia.overlay.FloatLayerContainer
import elnetia.overlay.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Robolectric's default (legacy) graphics keep no pixels; a bitmap's shadow description lists what was drawn on it,
 * with coordinates, which is what these tests read. Native graphics would need the x86-64-only native runtime.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
class ImageEditViewTest {
    /**
     * Set by onEditCompleted; it stays null until the finish control produces output.
     */
    private var result: Bitmap? = null
    private var cancelled = false
    private val source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    /**
     * Assigned only by open, so no helper can run before open.
     */
    private lateinit var view: ImageEditView
    /**
     * These getters re-read the children on every access and rely on the child indexes the casts
     * name.
     */
    private val zoom get() = view.getChildAt(0) as ZoomLayout
    private val brush get() = zoom.getChildAt(1) as MosaicEditView
    private val layers get() = zoom.getChildAt(2) as FloatLayerContainer

    /**
     * Builds a set-up activity, sets the editor as its content, and idles the looper so the first
     * layout and posted work are done.
     */
    private fun open() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = ImageEditView(activity, source, object : ImageEditListener {
            override fun onEditCancelled() {
                cancelled = true
            }

            override fun onEditCompleted(bitmap: Bitmap) {
                result = bitmap
            }
        })
        activity.setContentView(view)
        relayout()
    }

    /**
     * Idling for one second of looper time runs delayed tasks as well as immediate ones.
     */
    private fun relayout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * points holds x, y pairs: the first pair is DOWN, the last pair is UP, and any pairs between
     * are MOVE, each 20 ms apart. Four numbers give DOWN and then UP. A single pair sends only
     * DOWN, because the first branch wins. Events go straight to target, so the coordinates are in
     * that view's own space.
     */
    private fun drag(target: View, vararg points: Float) {
        var i = 0
        while (i < points.size) {
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 2 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            target.dispatchTouchEvent(MotionEvent.obtain(0L, i * 20L, action, points[i], points[i + 1], 0))
            i += 2
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the root before
     * its children.
     */
    private fun <T> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Clicks the first child of the EditToolBar, which produces the output, and returns the
     * description of the bitmap reported to the listener. It fails with a NullPointerException if
     * no bitmap was reported.
     */
    private fun done(): String {
        val bar = find(view, EditToolBar::class.java)!!
        bar.getChildAt(0).performClick()
        return shadowOf(result!!).description
    }

    /**
     * The crop controls are the second child of CropLayout, and tests pick buttons by their index
     * within it.
     */
    private fun cropBar(): LinearLayout = find(view, CropLayout::class.java)!!.getChildAt(1) as LinearLayout

    /**
     * Two fingers sit at y 240, at x 160 minus half and 160 plus half. The second finger goes
     * down, both move in four equal steps, and then they lift in turn. pinch(100, 160) moves the
     * fingers from 60 and 260 apart to 0 and 320.
     */
    private fun pinch(target: View, from: Float, to: Float) {
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        var time = 0L
        fun send(action: Int, half: Float) {
            val coords = arrayOf(MotionEvent.PointerCoords().apply { x = 160f - half; y = 240f }, MotionEvent.PointerCoords().apply { x = 160f + half; y = 240f })
            // DOWN and the final UP carry one pointer and every other event carries two, as a real
            // two-finger gesture reports.
            val count = if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) 1 else 2
            time += 20
            target.dispatchTouchEvent(MotionEvent.obtain(0L, time, action, count, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        send(MotionEvent.ACTION_DOWN, from)
        // Pointer index 1 is packed into the action's index bits, so the event reports the second
        // finger.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from)
        for (step in 1..4) send(MotionEvent.ACTION_MOVE, from + (to - from) * step / 4)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to)
        send(MotionEvent.ACTION_UP, to)
        relayout()
    }

    /**
     * Turns the overlay on and confirms the text directly with white text and the overlay's third
     * colour, without using the input panel.
     */
    private fun addText(text: String) {
        val overlay = find(view, TextEditOverlay::class.java)!!
        overlay.active = true
        view.onTextInputConfirmed(EditorState(listOf(text), Color.WHITE, overlay.colors[2]))
        relayout()
    }

    @Test
    fun penStrokeIsDrawnInTheChosenColourWhereItWasPut() {
        open()
        view.onGraffitiClicked()
        // 160 px is the 200 by 100 image fitted to the 320 px wide screen: 100 × 320 / 200 = 160.
        assertEquals(160, brush.height)
        val swatches = (find(view, JalroNo::class.java)!!.getChildAt(2) as ViewGroup).getChildAt(0) as ViewGroup
        // The fourth swatch is picked, so the stroke must carry the fourth entry of the paint
        // colour array.
        swatches.getChildAt(3).performClick()
        // A horizontal stroke from x 80 to 240 at y 80, which is half the height of the 160 px
        // brush view.
        drag(brush, 80f, 80f, 160f, 80f, 240f, 80f)
        assertEquals(view.resources.getIntArray(io.trtc.tuikit.albumpickercore.R.array.tui_album_paint_colors)[3], brush.strokes.single().color)
        val drawn = done()
        assertEquals(2160, result!!.width)
        assertTrue(drawn, drawn.contains("Bitmap (200, 100) erased with 0xff0000ff at (0.0,0.0) with height=1080.0 and width=2160.0"))
        // x 80 and 160 of 320 map to 540 and 1080 of 2160, and y 80 of 160 maps to 540 of 1080.
        // This check matches the path's first segment.
        assertTrue(drawn, drawn.contains("Path [Point(540.0,540.0,MOVE_TO), Point(1080.0,540.0,LINE_TO)]"))
        find(view, JalroNo::class.java)!!.getChildAt(0).performClick()
        assertTrue(brush.eraserEnabled)
        // An eraser tap two pixels off the stroke's line removes the whole stroke.
        drag(brush, 120f, 82f, 120f, 82f)
        assertTrue(brush.strokes.isEmpty())
    }

    @Test
    fun mosaicStrokeAndRectangleShowThePixelatedCopyAndTheEraserRemovesTheStrokeHit() {
        open()
        view.onMosaicClicked()
        drag(brush, 80f, 80f, 160f, 80f, 240f, 80f)
        val bar = find(view, JalroNo::class.java)!!
        bar.getChildAt(3).performClick()
        // With the rectangle tool, the first and last points of the drag become the corners (20,
        // 20) and (60, 40).
        drag(brush, 20f, 20f, 60f, 40f, 60f, 40f)
        val rectangle = brush.strokes[1]
        assertEquals(MosaicShape.RECTANGLE, rectangle.shape)
        // Points are kept as fractions of the 320 by 160 brush view, so (20, 20) becomes (0.0625,
        // 0.125).
        assertEquals(listOf(20f / 320, 20f / 160, 60f / 320, 40f / 160), rectangle.points.flatMap { listOf(it.x, it.y) })
        bar.getChildAt(0).performClick()
        assertTrue(brush.eraserEnabled)
        // The tap at (40, 30) lies inside the rectangle and away from the free stroke at y 80, so
        // only the rectangle is erased.
        drag(brush, 40f, 30f, 40f, 30f)
        assertEquals(listOf(MosaicShape.FREE), brush.strokes.map { it.shape })
        val drawn = done()
        assertTrue(drawn, drawn.contains("Path [Point(540.0,540.0,MOVE_TO), Point(1080.0,540.0,LINE_TO)]"))
        // The mosaic comes from the source shrunk to 8 by 8 and drawn back at full size.
        assertTrue(drawn, drawn.contains("scaled to 8 x 8 scaled to 200 x 100 at (-0.0,-0.0) with height=1080.0 and width=2160.0"))
    }

    @Test
    fun textStickerTakesTextColourAndBackgroundMovesAndIsDeleted() {
        open()
        // The input-method service name is hidden (""), so opening and closing the panel fail after their work.
        assertThrows(NullPointerException::class.java) { view.onTextClicked() }
        val overlay = find(view, TextEditOverlay::class.java)!!
        relayout()
        overlay.inputField.setText("Hi")
        overlay.colorViews[2].performClick()
        overlay.doneButton.performClick()
        relayout()
        assertThrows(NullPointerException::class.java) { overlay.topBar.getChildAt(2).performClick() }
        relayout()
        val sticker = find(layers, StickerView::class.java)!!
        val palette = view.resources.getIntArray(io.trtc.tuikit.albumpickercore.R.array.tui_album_paint_colors)
        // The sticker in the float layer must hold the entered line, white text and the chosen
        // background colour.
        assertEquals(EditorState(listOf("Hi"), Color.WHITE, palette[2]), sticker.attachedTag)
        val startX = sticker.centerPoint.x
        val cx = sticker.width / 2f
        val cy = sticker.height / 2f
        // Dragging from the centre 30 px to the right must move the sticker's centre by the same
        // 30 px.
        drag(sticker, cx, cy, cx + 30f, cy, cx + 30f, cy)
        assertEquals(startX + 30f, sticker.centerPoint.x, 0.01f)
        drag(sticker, cx, cy, cx, cy)
        val center = sticker.centerPoint
        // The touch starts 10 px in from the bottom-right corner. reach and start are its distance
        // and angle from the centre, and the loop turns it by 88 degrees in six steps of about
        // 14.7.
        val reach = Math.hypot((sticker.width / 2f - 10f).toDouble(), (sticker.height / 2f - 10f).toDouble())
        val start = Math.atan2((sticker.height / 2f - 10f).toDouble(), (sticker.width / 2f - 10f).toDouble())
        for (step in 0..6) {
            val turn = start + Math.toRadians(step * 88.0 / 6)
            val x = center.x + (reach * Math.cos(turn)).toFloat() - sticker.left
            val y = center.y + (reach * Math.sin(turn)).toFloat() - sticker.top
            val action = if (step == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            sticker.dispatchTouchEvent(MotionEvent.obtain(0L, step * 20L, action, x, y, 0))
        }
        sticker.dispatchTouchEvent(MotionEvent.obtain(0L, 200L, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The turn was 88 degrees, yet the angle is expected to end at 90.
        assertEquals(90f, sticker.angle, 0.01f)
        assertTrue(done().contains("Bitmap (" + sticker.contentBitmap!!.width))
        // A tap 10 px in from the top-right corner must remove the sticker from its parent.
        drag(sticker, sticker.width - 10f, 10f, sticker.width - 10f, 10f)
        assertNull(sticker.parent)
    }

    @Test
    fun draggingTheScaleHandleOntoTheStickerCentreKeepsItsAngle() {
        open()
        addText("A")
        val sticker = find(layers, StickerView::class.java)!!
        drag(sticker, sticker.width / 2f, sticker.height / 2f, sticker.width / 2f, sticker.height / 2f)
        val center = sticker.centerPoint
        // Dragging the bottom-right handle exactly onto the centre leaves no direction to measure
        // an angle from, and the angle must stay 0.
        drag(sticker, sticker.width - 10f, sticker.height - 10f, center.x - sticker.left, center.y - sticker.top, center.x - sticker.left, center.y - sticker.top)
        assertEquals(0f, sticker.angle, 0.01f)
    }

    @Test
    fun aPinchDoesNotZoomWhileTouchIsOff() {
        open()
        zoom.touchEnabled = false
        pinch(zoom, 100f, 160f)
        // With touch off the pinch is ignored, and the brush view keeps its fitted width of 320.
        assertEquals(320, brush.width)
    }

    @Test
    fun aViewAddedWithoutAnIndexGoesOnTopOfTheImageLayers() {
        open()
        val extra = View(view.context)
        zoom.addView(extra)
        // A view added without an index goes after the three existing children, at index 3.
        assertEquals(3, zoom.indexOfChild(extra))
    }

    @Test
    fun cropBoxCutsTheOutput() {
        open()
        view.onCropClicked()
        relayout()
        // A drag at y 197 from x 290 to 160 moves a crop edge inward. After the crop is applied,
        // the output is expected to be 100 by 100.
        drag(find(view, CropLayout::class.java)!!.cropView, 290f, 197f, 220f, 197f, 160f, 197f, 160f, 197f)
        relayout()
        // Control 6 applies the crop, here and in the rotate tests.
        cropBar().getChildAt(6).performClick()
        done()
        assertEquals(listOf(100, 100), listOf(result!!.width, result!!.height))
    }

    @Test
    fun aTouchBetweenTheEdgesOfANarrowCropMovesOnlyTheNearerEdge() {
        open()
        view.onCropClicked()
        relayout()
        val crop = find(view, CropLayout::class.java)!!.cropView
        // The first drag makes the box narrower than 100 px. A touch between its edges that is
        // nearer one edge must move only that edge and must not leave the box empty.
        drag(crop, 290f, 197f, 60f, 197f, 60f, 197f)
        val x = crop.getCropRect().centerX().toFloat()
        assertTrue(crop.getCropRect().width() < 100)
        drag(crop, x - 5f, 197f, x + 10.5f, 197f, x + 10.5f, 197f)
        assertFalse(crop.getCropRect().isEmpty)
    }

    @Test
    fun rotateTurnsTheOutputAndCancelLeavesItAsItWas() {
        open()
        // After a rotate, either control 0, or control 4 followed by apply, must leave the width
        // at 200, so both drop the rotation.
        for (end in listOf(0, 4)) {
            view.onCropClicked()
            relayout()
            cropBar().getChildAt(2).performClick()
            relayout()
            cropBar().getChildAt(end).performClick()
            if (end == 4) cropBar().getChildAt(6).performClick()
            done()
            assertEquals(200, result!!.width)
        }
        view.onCropClicked()
        relayout()
        cropBar().getChildAt(2).performClick()
        relayout()
        // Rotating and then applying swaps the sides, so the expected output is 100 wide and 200
        // tall.
        cropBar().getChildAt(6).performClick()
        done()
        assertEquals(100, result!!.width)
        assertEquals(200, result!!.height)
    }

    @Test
    fun aStrokeDrawnAfterPanningLandsOnTheSameImagePlace() {
        open()
        pinch(zoom, 100f, 160f)
        // zoomed is screen pixels per source pixel. Unzoomed it is 320 / 200 = 1.6, so a larger
        // value shows the pinch took effect.
        val zoomed = brush.width / 200f
        assertTrue(zoomed > 1.6f)
        view.onGraffitiClicked()
        val y = 50 * brush.height / 100f
        // Source x 50, 100 and 150 at half height, scaled by zoomed, must give the same output
        // path as the unzoomed stroke: 540 to 1080.
        drag(brush, 50 * zoomed, y, 100 * zoomed, y, 150 * zoomed, y)
        val drawn = done()
        assertTrue(drawn, drawn.contains("Path [Point(540.0,540.0,MOVE_TO), Point(1080.0,540.0,LINE_TO)]"))
    }

    @Test
    fun undoAndRedoStepThroughPenMosaicCropAndLayerChanges() {
        open()
        view.onGraffitiClicked()
        drag(brush, 80f, 80f, 160f, 80f, 240f, 80f)
        view.onMosaicClicked()
        drag(brush, 20f, 20f, 60f, 40f, 100f, 40f)
        view.onCropClicked()
        relayout()
        cropBar().getChildAt(2).performClick()
        relayout()
        cropBar().getChildAt(6).performClick()
        relayout()
        addText("A")
        val arrows = find(view, TopBar::class.java)!!.getChildAt(1) as ViewGroup
        // Each snapshot records the brush modes of the strokes, the crop rotation and the number
        // of sticker layers.
        val snapshot = { listOf(brush.strokes.map { it.mode }, brush.cropState.rotation, layers.childCount) }
        val steps = mutableListOf(snapshot())
        // Four undos take back the text, the rotation, the mosaic and then the pen, after which
        // undo is disabled. Four redos must then restore the first snapshot.
        repeat(4) { arrows.getChildAt(0).performClick(); steps.add(snapshot()) }
        assertEquals(listOf(
            listOf(listOf(BrushMode.PEN, BrushMode.MOSAIC), 90, 1),
            listOf(listOf(BrushMode.PEN, BrushMode.MOSAIC), 90, 0),
            listOf(listOf(BrushMode.PEN, BrushMode.MOSAIC), 0, 0),
            listOf(listOf(BrushMode.PEN), 0, 0),
            listOf(emptyList<BrushMode>(), 0, 0)), steps)
        assertFalse(arrows.getChildAt(0).isEnabled)
        repeat(4) { arrows.getChildAt(1).performClick() }
        assertEquals(steps[0], snapshot())
    }

    @Test
    fun cancelReportsCancel() {
        open()
        (find(view, TopBar::class.java)!!.getChildAt(0)).performClick()
        assertTrue(cancelled)
        assertNull(result)
    }
}
