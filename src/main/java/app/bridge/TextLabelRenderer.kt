/*
 * Draws EditorState lines into a bitmap label sized to the widest line plus padding. Each line
 * gets one font height, with lineSpacing between lines. A rounded background is drawn when
 * selectedColor is non-null, then the text goes on top to bottom. Padding and lineSpacing are read
 * from the same dimension resource.
 */
package app.bridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class TextLabelRenderer(context: Context) {
    private val cornerRadius: Int
    private val padding: Float
    private val lineSpacing: Float

    init {
        val r = context.resources
        padding = r.getDimension(2131165995)
        // The radius comes from ElneTiaDimens, which is passed the theme's normalRadius.
        cornerRadius = ElneTiaDimens.dimension(context, StringDecoder.decodeString("").intern(), 1, ElneTiaCoreTheme.getInstance(context).normalRadius).toInt()
        lineSpacing = r.getDimension(2131165995)
    }

    fun renderTextBitmap(state: EditorState): Bitmap {
        val paint = Paint(1).apply {
            // state.index is used as the text colour.
            color = state.index
            textSize = 66f
            typeface = Typeface.DEFAULT
            textAlign = Paint.Align.LEFT
        }
        val lines = state.items
        var maxW = 0f
        for (ln in lines) {
            val w = paint.measureText(ln)
            if (w > maxW) maxW = w
        }
        val fontH = paint.fontMetrics.run { bottom - top }
        // With padding 10, spacing 10, font height 80 and 3 lines, the height is 80*3 + 2*10 +
        // 2*10 = 280. A widest line of 200 gives a width of 220.
        val totalGap = (lineSpacing * (lines.size - 1)) + padding * 2
        val bw = (maxW + padding * 2).toInt()
        val bh = (fontH * lines.size + totalGap).toInt()
        val (logicW, logicH) = Pair(bw, bh)
        val bg = state.selectedColor
        val bitmap = Bitmap.createBitmap(
            logicW,
            logicH,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // A null background leaves the bitmap transparent behind the text.
        if (bg != null) {
            val bgPaint = Paint(1).apply { color = bg }
            canvas.drawRoundRect(
                0f,
                0f,
                logicW.toFloat(),
                logicH.toFloat(),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                bgPaint
            )
        }
        val lh = paint.fontMetrics.run { bottom - top }
        // fontMetrics.top is negative, so subtracting it puts the first line's ascent just below
        // the top padding.
        var baseline = padding - paint.fontMetrics.run { top }
        for (ln in lines) {
            canvas.drawText(ln, padding, baseline, paint)
            baseline += lh + lineSpacing
        }
        return bitmap
    }
}
