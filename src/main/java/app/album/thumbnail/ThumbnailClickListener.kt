/*
 * Forwards a click on a selected item to the list view's listener: kind 0 reports a thumbnail
 * click for the item's media, and any other kind reports a delete click.
 */
package app.album.thumbnail

import android.view.View
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem

class ThumbnailClickListener(
    private val listView: ThumbnailListView,
    private val item: SelectedMediaItem,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> listView.listener.onThumbnailClick(item.media)
            else -> listView.listener.onDeleteClick(item.media)
        }
    }
}
