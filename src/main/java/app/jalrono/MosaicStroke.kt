/*
 * Holds one committed stroke's normalised points, colour, width, mode and shape.
 */
package app.jalrono

import android.graphics.PointF

data class MosaicStroke(
    val points: ArrayList<PointF>,
    val color: Int,
    val strokeWidth: Float,
    val mode: BrushMode,
    val shape: MosaicShape
)
