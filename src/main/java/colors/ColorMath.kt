/*
 * Delegates colour compositing and alpha replacement to androidx ColorUtils; tempArray holds a
 * per-thread DoubleArray, null until a thread sets it.
 */
package colors

import androidx.core.graphics.ColorUtils

object ColorMath {
    @JvmField
    val tempArray = ThreadLocal<DoubleArray>()

    @JvmStatic
    fun compositeColors(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)

    @JvmStatic
    fun setAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
