/*
 * Creates anti-aliased paints and converts between ARGB ints and packed color Longs: toColor packs
 * 0xFFFF0000 into 0xFFFF000000000000, and toArgb turns that back into 0xFFFF0000.
 */
package app.canvas

import android.graphics.Color
import android.graphics.Paint
import app.drawing.PaintHolder

object PaintFactory {
    @JvmStatic
    fun createPaint(): PaintHolder = PaintHolder(Paint(Paint.ANTI_ALIAS_FLAG))

    @JvmStatic
    fun toColor(argb: Int): Long = Color.pack(argb)

    @JvmStatic
    fun toArgb(color: Long): Int = Color.toArgb(color)

    @JvmStatic
    fun box(value: Long): Any = value
}
