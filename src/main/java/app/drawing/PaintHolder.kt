/*
 * Wraps an Android Paint. quality reads bitmap filtering as 1 or 0, and changeQuality enables it
 * for any nonzero value, so changeQuality(2) makes quality read 1.
 */
package app.drawing

import android.graphics.Paint

class PaintHolder(@JvmField val frameworkPaint: Any) {
    val quality: Int
        get() = if ((frameworkPaint as Paint).isFilterBitmap) 1 else 0

    fun changeQuality(quality: Int) {
        (frameworkPaint as Paint).isFilterBitmap = quality != 0
    }
}
