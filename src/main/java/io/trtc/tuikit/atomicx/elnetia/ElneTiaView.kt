/*
 * Hosts the album picker as one full-screen frame. initialize must run first: it sets the global
 * language, builds a store from the config, stacks the main grid screen with a preview overlay
 * above it, routes both send buttons into send, and registers a back handler. send processes the
 * current selection in the store on the IO dispatcher. It then hands every entry not marked for
 * removal to the listener as an AlbumMedia value. The context must be a ComponentActivity, because
 * back handling and the coroutine scope both come from it; store and mainView stay null until
 * initialize runs.
 */
package io.trtc.tuikit.atomicx.elnetia

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaMainViewCommon
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatBottomBarView
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class ElneTiaView(context: Context) : FrameLayout(context) {

    var store: ElneTiaStore? = null
    var mainView: ElneTiaMainViewCommon? = null

    fun initialize(config: ElneTiaConfig, theme: ElneTiaTheme, listener: ElneTiaListener) {
        // Set before any view is built, because the main view and the bottom bar read their labels
        // through ElneTiaCoreLanguage in their constructors.
        ElneTiaCoreLanguage.language = config.language
        val store = ElneTiaStore(context)
        // A null maxSelectionCount becomes 9; the video duration, file size and compression limits
        // are passed on unchanged.
        store.setConfig(
            ElneTiaStoreConfig(
                maxSelectionCount = config.maxSelectionCount ?: 9,
                maxVideoDurationInSeconds = config.maxVideoDurationInSeconds,
                maxOutputFileSizeInMB = config.maxOutputFileSizeInMB,
                compressQuality = config.compressQuality
            )
        )
        this.store = store
        // The main view gets the listener directly, so its cancel label can report onCancel.
        val mainView = ElneTiaMainViewCommon(context, store, config, listener)
        this.mainView = mainView
        addView(mainView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val previewView = WeChatElneTiaPreviewView(context, store)
        // Without this link, taps on grid items return early and no preview opens.
        mainView.previewView = previewView
        // Added after the main view, so in this FrameLayout the preview draws above it.
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        previewView.listener = object : WeChatElneTiaPreviewView.Listener {
            // The text argument is ignored, and unlike the bottom bar there is no check that
            // anything is selected.
            override fun onClickSend(textMessage: String?) = send(store, listener)
        }
        mainView.bottomBar.setListener(object : WeChatBottomBarView.Listener {
            override fun onClickSend() {
                // Send does nothing when the selection is empty or every entry is pending removal;
                // for example, one item toggled off in preview leaves nothing to send.
                if (store.getState().selectedMedias.value.any { !it.isPendingRemoval }) send(store, listener)
            }

            override fun onEditClick() {}
        })
        // Back closes the open album panel, editor tool, editor or preview first; else the picker cancels.
        (context as ComponentActivity).onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    // Either call returning true consumes the press, and || stops at the first
                    // true, so an open album popup closes before the editor is asked.
                    mainView.albumListView.tryDismissPopupPanel() || previewView.dispatchEditViewBack() -> {}
                    previewView.isEditViewVisible() -> previewView.dismissEditView()
                    // Only when the preview is hidden and nothing else is open does back fall
                    // through to onCancel.
                    previewView.visibility == VISIBLE -> previewView.hide()
                    else -> listener.onCancel()
                }
            }
        })
    }

    /** Processes the selected items off the main thread and hands them on once all are done. */
    fun send(store: ElneTiaStore, listener: ElneTiaListener) {
        (context as ComponentActivity).lifecycleScope.launch(Dispatchers.IO) {
            // The coroutine runs in the activity's lifecycleScope, so it is cancelled if the
            // activity is destroyed first; per-item progress and error callbacks are ignored.
            store.processSelectedMedias(object : ElneTiaMediaProcessListener {
                override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinished: Boolean) {}
                override fun onProgress(media: AlbumMediaModel, progress: Int) {}
                override fun onThumbnailReady(media: AlbumMediaModel) {}
                override fun onProcessed(media: AlbumMediaModel) {}
                override fun onError(media: AlbumMediaModel, error: Throwable) {}

                override fun onAllCompleted() {
                    // Reads the selection when processing ends rather than at the tap, drops
                    // pending removals, and converts each entry: id to ULong, VIDEO to VIDEO, any
                    // other type to IMAGE, duration to Long.
                    listener.onCompleted(store.getState().selectedMedias.value.filter { !it.isPendingRemoval }.map { (media) ->
                        AlbumMedia(media.id.toULong(), media.uri, media.mediaPath,
                            if (media.type == ElneTiaMediaType.VIDEO) AlbumMediaType.VIDEO else AlbumMediaType.IMAGE,
                            media.videoThumbnailPath, media.duration.toLong())
                    })
                }
            })
        }
    }
}
