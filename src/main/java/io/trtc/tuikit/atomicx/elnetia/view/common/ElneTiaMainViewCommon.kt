/*
 * Builds the picker's main screen as a vertical column: a top bar holding a cancel label and the
 * album list, a middle area holding the media grid, and a bottom bar. The album list is given the
 * middle container, so its popups appear over the grid. Tapping a grid item loads the whole
 * current album into the store as the preview list, makes the tapped item current, and shows the
 * preview the host attached. Each time the lifecycle owner resumes, the albums reload according to
 * the configured media filter.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import album.picker.view.ClickHandler2
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaGridConfig
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaGridView
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.MediaSelectionResult
import io.trtc.tuikit.atomicx.elnetia.ElneTiaConfig
import io.trtc.tuikit.atomicx.elnetia.ElneTiaListener
import io.trtc.tuikit.atomicx.elnetia.ElneTiaMediaFilter
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatBottomBarView
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView

@SuppressLint("ViewConstructor")
class ElneTiaMainViewCommon(
    context: Context,
    val store: ElneTiaStore,
    val config: ElneTiaConfig,
    val listener: ElneTiaListener
) : LinearLayout(context) {

    val popupContainer: FrameLayout = FrameLayout(context)
    /**
     * Internal so the host can ask it to close its popup when back is pressed.
     */
    internal val albumListView: AlbumListView = AlbumListView(context, store, null, popupContainer)
    val gridView: ElneTiaMediaGridView = ElneTiaMediaGridView(
        context,
        store,
        ElneTiaMediaGridConfig(config.itemsPerRow ?: 3, config.showsCameraItem, false),
        object : ElneTiaMediaGridView.Listener {
            // Selection failures and camera taps have no handling here.
            override fun onSelectionFailed(result: MediaSelectionResult) {}

            override fun onCameraClick() {}

            override fun onMediaClick(mediaModel: AlbumMediaModel) {
                // When no preview is attached yet, the tap is dropped.
                val preview = previewView ?: return
                // The preview list is the full current album, not just the selected items; the
                // current item is set only after the list.
                store.updatePreviewMedias(store.getState().currentAlbum.value.mediaModels)
                store.updateCurrentPreviewMedia(mediaModel)
                preview.show(false)
            }
        }
    )
    /**
     * Assigned by the host after construction.
     */
    var previewView: WeChatElneTiaPreviewView? = null
    val bottomBar: WeChatBottomBarView = WeChatBottomBarView(context, store, false)

    init {
        orientation = VERTICAL
        val theme = ElneTiaCoreTheme.getInstance(context)
        setBackgroundColor(theme.backgroundColor)
        val topBar = FrameLayout(context)
        val cancelText = TextView(context).apply {
            text = ElneTiaCoreLanguage.getString(context, R.string.albumpickercore_cancel)
            setTextColor(theme.textColor)
            textSize = theme.normalFontSize
            val padding = resources.getDimensionPixelSize(R.dimen.albumpickercore_spacing_16)
            setPadding(padding, padding, padding, padding)
            setOnClickListener(ClickHandler2(7, this@ElneTiaMainViewCommon))
        }
        topBar.addView(cancelText, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL
        ))
        topBar.addView(albumListView)
        addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        popupContainer.addView(gridView)
        // Height 0 with weight 1 gives this area all the height left between the top and bottom
        // bars.
        addView(popupContainer, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        (context as LifecycleOwner).lifecycle.addObserver(DispatchingLifecycleObserver(0, this))
    }

    companion object {
        @JvmStatic
        fun handleLifecycleEvent(view: ElneTiaMainViewCommon, owner: LifecycleOwner, event: Lifecycle.Event) {
            // Only ON_RESUME acts, so albums reload on the first resume and on every later one.
            // Filter IMAGE passes (false, true), VIDEO passes (true, false), and ALL passes (true,
            // true).
            if (event == Lifecycle.Event.ON_RESUME) {
                val filter = view.config.mediaFilter
                view.store.loadAllAlbums(filter != ElneTiaMediaFilter.IMAGE, filter != ElneTiaMediaFilter.VIDEO)
            }
        }

        @JvmStatic
        fun e(view: ElneTiaMainViewCommon, clicked: View) {
            // Reports cancel for any clicked view; the view argument is never read.
            view.listener.onCancel()
        }
    }
}
