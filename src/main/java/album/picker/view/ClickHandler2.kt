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
import app.jalrono.BrushMode
import app.jalrono.JalroNo
import app.crop.CropLayout
import app.crop.CropState
import elnetia.grid.MediaGridAdapter
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaMainViewCommon
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaPreviewViewCommon
import io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp.WhatsAppElneTiaMainView

class ClickHandler2(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> (target as AlbumListOverlay).hide()
            5 -> (target as MediaGridAdapter).listener.onCameraClick()
            6 -> AlbumListView.a(target as AlbumListView, view)
            7 -> ElneTiaMainViewCommon.e(target as ElneTiaMainViewCommon, view)
            8 -> ElneTiaPreviewViewCommon.b(target as ElneTiaPreviewViewCommon, view)
            9 -> WhatsAppElneTiaMainView.a(target as WhatsAppElneTiaMainView, view)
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
                    if (uri != null) {
                        preview.coverView.visibility = View.GONE
                        playButton.visibility = View.GONE
                        preview.isPlaying = true
                        preview.hasStarted = true
                        val player = MediaPlayer()
                        preview.mediaPlayer = player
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
            13 -> {
                val toolBar = target as JalroNo
                val eraserIndicator = toolBar.eraserIndicator
                val listener = toolBar.listener
                val mode = toolBar.mode
                if (mode == BrushMode.ERASER_TOGGLE) {
                    val wasSelected = toolBar.isEraserSelected
                    toolBar.isEraserSelected = !wasSelected
                    eraserIndicator.visibility = if (!wasSelected) View.VISIBLE else View.GONE
                    toolBar.refreshColorViews()
                    if (toolBar.isEraserSelected) {
                        listener.onEraserSelected()
                    } else {
                        listener.onEraserDeselected()
                    }
                } else if (!toolBar.isEraserSelected) {
                    toolBar.isEraserSelected = true
                    var index = 0
                    for (item in toolBar.colorViews) {
                        val colorView = item as View
                        val selected = !toolBar.isEraserSelected && index == toolBar.selectedIndex
                        colorView.background = toolBar.createBackground(toolBar.colors[index], selected)
                        index++
                    }
                    eraserIndicator.visibility = if (toolBar.isEraserSelected) View.VISIBLE else View.GONE
                    listener.onEraserSelected()
                }
            }
            else -> {
                val cropLayout = target as CropLayout
                cropLayout.imageView.resetMatrix()
                val overlay = cropLayout.overlayView
                overlay.resetFrame()
                overlay.showGuidelines()
                val handler = overlay.guidelineHandler
                handler.postDelayed(overlay.dimRunnable, 1000L)
                handler.postDelayed(overlay.hideGuidelinesRunnable, 4000L)
                overlay.invalidate()
                if (cropLayout.changeCount != 0) {
                    val views = cropLayout.cropViews
                    val state = views.cropState
                    // Normalize the rotation into the range 0..359
                    val rotation = (state.rotation % 360 + 360) % 360
                    val newState = CropState(state.cropRect, rotation)
                    views.imageLayer.cropState = newState
                    views.frameLayer.cropState = newState
                    views.gridLayer.cropState = newState
                }
                cropLayout.changeCount = 0
                cropLayout.resetButton?.isEnabled = false
            }
        }
    }
}
