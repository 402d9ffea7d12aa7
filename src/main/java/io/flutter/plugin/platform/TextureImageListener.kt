/*
 * Pushes the newest image from an ImageReader to the pool's Flutter image texture entry.
 * acquireLatestImage drops older queued images; when no image is ready, nothing happens.
 */
package io.flutter.plugin.platform

import android.media.ImageReader
import app.imagepool.ImageTexturePool
import io.flutter.view.TextureRegistry.ImageTextureEntry

class TextureImageListener(private val target: ImageTexturePool) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        (target.entry as ImageTextureEntry).pushImage(image)
    }
}
