/*
 * Drawing surface with density and font scale, a draw context, and rectangle drawing from a packed
 * color and size.
 */
package app.graphics.paint

import app.layout.FirstRange
import app.plugin.PluginHandler

interface DrawSurface : FirstRange {
    val drawContext: PluginHandler

    fun drawRect(color: Long, size: Long, style: DrawStyle)
}
