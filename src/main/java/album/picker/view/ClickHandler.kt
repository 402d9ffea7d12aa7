/*
 * One click listener serves two cases, chosen by kind. Kind 0 means an album row, with an
 * AlbumAdapter target and an AlbumModel payload. Any other value means a JalroNo toolbar with a
 * MosaicShape payload. The casts need callers to pair kind with matching types, or they throw
 * ClassCastException.
 */
package album.picker.view

import android.view.View
import app.bridge.DispatchRunnable
import app.jalrono.JalroNo
import app.jalrono.MosaicShape
import app.tint.AlbumPresenter
import io.trtc.tuikit.albumpickercore.api.AlbumModel

class ClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> selectAlbum(target as AlbumAdapter, payload as AlbumModel)
            else -> {
                val toolBar = target as JalroNo
                val shape = payload as MosaicShape
                val l = toolBar.listener
                val changed = toolBar.selectedShape != shape
                // Clicking the shape that is already selected still acts while the selection
                // indicator is showing. It hides the indicator and reports eraser deselection, but
                // sends no shape event.
                if (changed || toolBar.showSelection) {
                    if (toolBar.showSelection) {
                        toolBar.showSelection = false
                        toolBar.indicator.visibility = View.GONE
                        l.onEraserDeselected()
                    }
                    toolBar.selectedShape = shape
                    toolBar.updateShapeSelection()
                    if (changed) l.onMosaicShapeSelected(toolBar.selectedShape)
                }
            }
        }
    }

    private fun selectAlbum(
        adapter: AlbumAdapter,
        album: AlbumModel,
    ) {
        val presenter: AlbumPresenter = adapter.host
        val overlay = presenter.overlay as AlbumListOverlay
        // The overlay is hidden first, and the selection is posted to its list so it runs on a
        // later pass of the message queue. If recyclerView is null, the selection is never
        // dispatched.
        overlay.hide()
        val recyclerView = overlay.recyclerView
        recyclerView?.post(DispatchRunnable(14, overlay, album))
    }
}
