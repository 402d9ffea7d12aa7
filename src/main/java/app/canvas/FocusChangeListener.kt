/*
 * Draws rectangles onto a Canvas with the Android Paint wrapped in each PaintHolder; a holder
 * wrapping anything else fails with ClassCastException.
 */
package app.canvas

import android.graphics.Canvas
import android.graphics.Paint
import app.drawing.PaintHolder

class FocusChangeListener(@JvmField val canvas: Canvas) : ConfigValue {
    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintHolder) =
        canvas.drawRect(left, top, right, bottom, paint.frameworkPaint as Paint)
}
