/*
 * Makes a private-format ImageReader that holds at most 4 images, with buffers usable as
 * GPU-sampled textures.
 */
package io.flutter.plugin.editing

import android.graphics.ImageFormat
import android.hardware.HardwareBuffer
import android.media.ImageReader

object ImageReaderCompat {
    @JvmStatic
    fun newInstance(width: Int, height: Int): ImageReader =
        ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE)
}
