/*
 * Describes one media item in the picker: id and uri are required, every other field has a
 * default, and the var fields can be changed after the object is created.
 */
package io.trtc.tuikit.albumpickercore.api

import android.graphics.Bitmap
import android.net.Uri

data class AlbumMediaModel(
    val id: String,
    val uri: Uri,
    val isSelected: Boolean = false,
    val mediaName: String = "",
    val albumName: String = "",
    val dateModified: Long = 0,
    val size: Long = 0,
    val type: ElneTiaMediaType = ElneTiaMediaType.PHOTO,
    var duration: Int = 0,
    var mediaPath: String? = null,
    var videoThumbnailPath: String? = null,
    var isOrigin: Boolean = true,
    var editedBitmap: Bitmap? = null,
    val rotation: Int = 0
)
