/*
 * Callbacks for a thumbnail click and for its delete action, each passing the media item.
 */
package thumbnail

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel

interface ThumbnailListListener {
    fun onThumbnailClick(media: AlbumMediaModel)

    fun onDeleteClick(media: AlbumMediaModel)
}
