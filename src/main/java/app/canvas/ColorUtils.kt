/*
 * Static helpers over packed color Longs. alpha reads the alpha component as a float through
 * Color, describe formats the color via Color.valueOf, and isEqual compares the raw bits.
 */
package app.canvas

import android.graphics.Color

class ColorUtils(@JvmField val value: Long) {
    companion object {
        @JvmField
        val mode = 0

        @JvmStatic
        fun alpha(value: Long): Float = Color.alpha(value)

        @JvmStatic
        fun isEqual(first: Long, second: Long): Boolean = first == second

        @JvmStatic
        fun describe(value: Long): String = Color.valueOf(value).toString()
    }
}
