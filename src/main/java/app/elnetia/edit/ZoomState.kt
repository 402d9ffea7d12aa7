/*
 * Immutable value bundling a bitmap with center coordinates, width and height ratios, and
 * rotation.
 */
package app.elnetia.edit

import android.graphics.Bitmap

data class ZoomState(
    val bitmap: Bitmap,
    val centerX: Float,
    val centerY: Float,
    val widthRatio: Float,
    val heightRatio: Float,
    val rotation: Float
)
