/*
 * MetricsTarget that holds a Renderer, which accepts a display id, a size and a density.
 */
package app.render

import app.visual.MetricsTarget

class RendererMetricsTarget(val renderer: Renderer) : MetricsTarget {

    interface Renderer {
        fun updateDisplayMetrics(displayId: Int, width: Float, height: Float, density: Float)
    }
}
