/*
 * A full-screen media preview that can open an image editor over the shared preview. The header
 * and bottom bar are handed to a common preview helper. Send clicks reach the outer listener only
 * when some selected media is not pending removal. The edit button opens an editor for the current
 * media, and finished edits are written back to the store before the editor fades out. The header
 * starts observing in show and stops in hide.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaPreviewViewCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeChatElneTiaPreviewView(
    context: Context,
    private val store: ElneTiaStore
) : FrameLayout(context) {

    interface Listener {
        fun onClickSend(textMessage: String? = null)
        fun onDismiss() {}
    }

    var listener: Listener? = null

    private var imageEditView: ImageEditView? = null

    private val headerView = WeChatPreviewHeaderView(context, store) {
        hide()
    }

    private val bottomBarListener = object : WeChatBottomBarView.Listener {
        override fun onClickSend() {
            // Send is ignored when the selection is empty or every item is pending removal, since
            // any returns false in both cases.
            val hasActive = store.getState().selectedMedias.value.any { !it.isPendingRemoval }
            if (!hasActive) return
            listener?.onClickSend()
        }

        override fun onEditClick() {
            showImageEditView()
        }
    }

    private val bottomBar = WeChatBottomBarView(context, store, true).apply {
        setListener(bottomBarListener)
    }

    private val common = ElneTiaPreviewViewCommon(
        this,
        store,
        headerView = headerView,
        bottomBar = bottomBar
    )

    init {
        setBackgroundColor(ElneTiaCoreTheme.getInstance(context).darkBackground)
    }

    fun show(isPreviewFromSelection: Boolean = false) {
        headerView.setPreviewFromSelection(isPreviewFromSelection)
        headerView.startObserving()
        common.show()
    }

    fun hide() {
        headerView.stopObserving()
        common.hide()
        listener?.onDismiss()
    }

    /**
     * Returns true only when an editor exists and reports that it handled back. With no editor
     * open, the caller handles back itself.
     */
    fun dispatchEditViewBack(): Boolean {
        return imageEditView?.onBackPressed() == true
    }

    fun dismissEditView() {
        dismissEditViewWithAnimation()
    }

    fun isEditViewVisible(): Boolean = imageEditView != null

    private fun showImageEditView() {
        val currentMedia = store.getState().currentPreviewMedia.value ?: return

        // A media item that already has an edited bitmap is reopened with that bitmap, so earlier
        // edits are kept and nothing is reloaded.
        currentMedia.editedBitmap?.let { presentEditView(it, currentMedia); return }

        // If the context is not a LifecycleOwner, the editor never opens for media without an
        // edited bitmap.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        lifecycleOwner.lifecycleScope.launch {
            loadFullBitmap(currentMedia)?.let { presentEditView(it, currentMedia) }
        }
    }

    /**
     * Runs Glide's blocking get on the IO dispatcher. Any load failure returns null, so
     * presentEditView is skipped and no editor appears.
     */
    private suspend fun loadFullBitmap(media: AlbumMediaModel): android.graphics.Bitmap? = withContext(Dispatchers.IO) {
        try {
            Glide.with(context).asBitmap().load(media.uri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).submit().get()
        } catch (_: Exception) { null }
    }

    private fun presentEditView(bitmap: Bitmap, media: AlbumMediaModel) {
        // Any earlier editor is removed first, so at most one edit view is attached at a time.
        imageEditView?.let {
            it.animate().cancel()
            removeView(it)
            imageEditView = null
        }

        val editView = ImageEditView(context, bitmap, object : ImageEditListener {
            override fun onEditCancelled() { dismissEditView() }
            override fun onEditCompleted(editedBitmap: Bitmap) {
                store.updateEditedBitmap(media, editedBitmap)
                dismissEditView()
            }
        })

        editView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // The editor starts transparent and fades to opaque over 200 ms.
        editView.alpha = 0f
        addView(editView)
        editView.animate().alpha(1f).setDuration(200).start()

        imageEditView = editView
        common.onEnterEditMode()
    }

    private fun dismissEditViewWithAnimation() {
        val editView = imageEditView ?: return
        common.onExitEditMode()
        editView.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { removeView(editView) }
            .start()
        // The field is cleared at once, while the view stays attached until its 200 ms fade ends.
        // So isEditViewVisible turns false immediately, and a new editor can open during the fade.
        imageEditView = null
    }

}
