package app.elnetia.edit

import android.graphics.Bitmap

internal data class ZoomState(
    val bitmap: Bitmap,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val scale: Float
)
