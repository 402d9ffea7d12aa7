/*
 * Describes one picked album item: its identifier, location, media kind, video thumbnail and
 * duration.
 */
package io.trtc.tuikit.atomicx.elnetia

import android.net.Uri

data class AlbumMedia(
    val id: ULong,
    var uri: Uri?,
    var mediaPath: String? = null,
    var mediaType: AlbumMediaType = AlbumMediaType.IMAGE,
    var videoThumbnailPath: String? = null,
    var duration: Long = 0L,
)
