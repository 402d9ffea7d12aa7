/*
 * Holds one shared Canvas, and returns the canvas field of a ConfigValue cast to
 * FocusChangeListener.
 */
package app.canvas

import android.graphics.Canvas

object CanvasHolder
{
    @JvmField
    val canvas = Canvas()

    @JvmStatic
    fun getCanvas(g: ConfigValue): Canvas
    {
        return (g as FocusChangeListener).canvas
    }
}
