/*
 * Reports an image edit as either cancelled or completed with the resulting bitmap.
 */
package io.trtc.tuikit.albumpickercore.api

import android.graphics.Bitmap

interface ImageEditListener {
    fun onEditCancelled()

    fun onEditCompleted(bitmap: Bitmap)
}
