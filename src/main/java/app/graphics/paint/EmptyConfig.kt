/*
 * ConfigValue whose drawRect throws UnsupportedOperationException on every call.
 */
package app.graphics.paint

import app.canvas.ConfigValue
import app.drawing.PaintHolder

object EmptyConfig {
    @JvmField
    val VALUE: ConfigValue = object : ConfigValue {
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintHolder) =
            throw UnsupportedOperationException()
    }
}
