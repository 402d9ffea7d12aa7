/*
 * Holds a Paint with bitmap filtering and anti-aliasing enabled.
 */
package app.elnetia.edit

import android.graphics.Paint

class ImageProcessor {
    val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
}
