/*
 * Dispatches clicks by an integer action code to a target that is cast to the type that code
 * expects. Codes 0, 5, 7, 8, 10, 11 and 12 are handled, and any other code does nothing. Code 10
 * toggles video preview playback: it pauses, resumes, or creates a MediaPlayer on the first play.
 * A target that does not match its code throws ClassCastException.
 */
package album.picker.view

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.ViewParent
import apkmanager.stringen.v1.StringDecoder
import app.album.thumbnail.PreviewSurfaceCallback
import app.album.thumbnail.VideoPreview
import app.elnetia.edit.EditToolBar
import app.elnetia.edit.TopBar
import elnetia.grid.MediaGridAdapter
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaMainViewCommon
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaPreviewViewCommon

class ClickHandler2(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> (target as AlbumListOverlay).hide()
            5 -> (target as MediaGridAdapter).listener.onCameraClick()
            7 -> ElneTiaMainViewCommon.e(target as ElneTiaMainViewCommon, view)
            8 -> ElneTiaPreviewViewCommon.b(target as ElneTiaPreviewViewCommon, view)
            10 -> {
                val preview = target as VideoPreview
                val surfaceView = preview.surfaceView
                val playButton = preview.playButton
                // Forward the click to the enclosing pager, if any
                var parent: ViewParent? = preview.parent
                var pagerView: View? = null
                while (parent != null) {
                    if (parent is ElneTiaPreviewPagerView) {
                        pagerView = parent
                        break
                    }
                    parent = parent.parent
                }
                pagerView?.performClick()
                val playing = preview.isPlaying
                val tag = StringDecoder.decodeString("").intern()
                // Playing pauses; started but paused resumes; never started creates a new player.
                if (playing) {
                    val player = preview.mediaPlayer
                    if (player != null) {
                        try {
                            player.pause()
                            preview.isPlaying = false
                            playButton.visibility = View.VISIBLE
                        } catch (e: Throwable) {
                            Log.e(tag, StringDecoder.decodeString("").intern() + e.message)
                            preview.releasePlayer()
                            preview.resetViews()
                        }
                    }
                } else if (preview.hasStarted) {
                    val player = preview.mediaPlayer
                    if (player != null) {
                        try {
                            player.start()
                            preview.isPlaying = true
                            playButton.visibility = View.GONE
                        } catch (e: Throwable) {
                            Log.e(tag, StringDecoder.decodeString("").intern() + e.message)
                            preview.releasePlayer()
                            preview.resetViews()
                        }
                    }
                } else {
                    val uri = preview.videoUri
                    // Without a uri, the first click changes nothing.
                    if (uri != null) {
                        preview.coverView.visibility = View.GONE
                        playButton.visibility = View.GONE
                        // The flags are set before playback begins, so the next click takes the
                        // pause branch.
                        preview.isPlaying = true
                        preview.hasStarted = true
                        val player = MediaPlayer()
                        preview.mediaPlayer = player
                        // The callback is registered before the validity check; when the surface
                        // already exists, startPlayback is also called directly here.
                        surfaceView.holder.addCallback(PreviewSurfaceCallback(preview, player, uri))
                        if (surfaceView.holder.surface.isValid) {
                            val holder = surfaceView.holder
                            preview.startPlayback(player, uri, holder)
                        }
                    }
                }
            }
            11 -> (target as EditToolBar).listener.onConfirmClicked()
            12 -> (target as TopBar).listener.onCancelClicked()
        }
    }
}
