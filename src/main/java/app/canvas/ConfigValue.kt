/*
 * Drawing target that fills a rectangle given its four edges and a PaintHolder.
 */
package app.canvas

import app.drawing.PaintHolder

interface ConfigValue {
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintHolder)
}
