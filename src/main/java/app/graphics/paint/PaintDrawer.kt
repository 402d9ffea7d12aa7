/*
 * Draws filled rectangles through one paint holder that is created lazily and then reused. The
 * drawer starts with a PaintStyleKey set to left-to-right direction and zero size. drawRect
 * unpacks width and height from one Long and changes the paint's colour, quality and bitmap
 * filtering only when they differ. It then draws onto the object held in params.colorFilter. Only
 * DrawStyle.FILL is handled, and any other style throws DrawStyleFill.
 */
package app.graphics.paint

import android.graphics.Paint
import app.canvas.ColorUtils
import app.canvas.PaintFactory
import app.drawing.PaintHolder
import app.errors.DrawStyleFill
import app.layout.LayoutDirection
import app.plugin.PluginHandler

internal class PaintDrawer : DrawSurface {
    @JvmField
    var nativePaint: PaintHolder? = null

    @JvmField
    val params: PaintStyleKey

    init {
        val layoutDirection = LayoutDirection.Ltr
        val key = PaintStyleKey()
        key.fontFamily = DefaultFirstRange.VALUE
        key.direction = layoutDirection
        key.colorFilter = EmptyConfig.VALUE
        key.size = 0L
        params = key
    }

    override fun drawRect(color: Long, size: Long, style: DrawStyle) {
        val canvas = params.colorFilter
        // Offsets and sizes pack two float bit patterns into one Long.
        val left = Float.fromBits((0L shr 32).toInt())
        val top = Float.fromBits((0L and 0xffffffffL).toInt())

        // The high 32 bits hold the width and the low 32 bits the height. For example, size
        // 0x42C8000043480000 gives width 100f and height 200f.
        val right = Float.fromBits((size shr 32).toInt()) + left

        val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + top

        when (style) {
            DrawStyle.FILL -> {
                // The paint is made on the first FILL draw and cached in nativePaint, and its fill
                // style is set only at that moment.
                val paint = nativePaint ?: PaintFactory.createPaint().let {
                    (it.frameworkPaint as Paint).style = Paint.Style.FILL
                    nativePaint = it
                    it
                }
                (paint.frameworkPaint as Paint).let {
                    // The colour conversion and assignment are skipped when the colour is
                    // unchanged, which saves work on repeated draws.
                    if (!ColorUtils.isEqual(PaintFactory.toColor(it.color), color)) {
                        (paint.frameworkPaint as Paint).color = PaintFactory.toArgb(color)
                    }

                    if (paint.quality != 3) {
                        paint.changeQuality(3)
                    }

                    if (!it.isFilterBitmap) {
                        it.isFilterBitmap = true
                    }

                    canvas.drawRect(
                        left,
                        top,
                        right,
                        bottom,
                        paint
                    )
                }
            }
            else -> throw DrawStyleFill()
        }
    }

    /**
     * density and fontScale both come from params.fontFamily, so they follow whatever range is
     * assigned there.
     */
    override val density: Float get() = params.fontFamily.density

    override val fontScale: Float get() = params.fontFamily.fontScale

    override val drawContext: PluginHandler = PluginHandler(this)
}
