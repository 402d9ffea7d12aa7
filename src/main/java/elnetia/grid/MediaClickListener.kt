/*
 * Routes a click on a grid item to the adapter's listener by type: 2 calls onImageClick, while 0,
 * 1 and any other value call onSelectClick.
 */
package elnetia.grid

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel

/**
 * 媒体项点击监听器
 */
class MediaClickListener(
    private val adapter: MediaGridAdapter,
    private val media: AlbumMediaModel,
    private val type: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (type) {
            0 -> adapter.listener.onSelectClick(media)
            1 -> adapter.listener.onSelectClick(media)
            2 -> adapter.listener.onImageClick(media)
            else -> adapter.listener.onSelectClick(media)
        }
    }
}
