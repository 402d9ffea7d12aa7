/*
 * Builds a fixed-height top bar for a media preview, with a tinted back icon at the start and an
 * Edit label at the end, both colored from the shared theme. Clicks go to the Listener: the icon
 * calls onDismiss and the label calls onEditClick. While attached to a window, the view collects
 * the store's current preview media and shows the Edit label only for non-video media. It cancels
 * that collection on detach, so a later attach starts one fresh collector.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class WhatsAppPreviewHeaderView(context: Context,
    private val store: ElneTiaStore,
    private val listener: Listener
) : FrameLayout(context) {
    companion object {
        private const val HEADER_HEIGHT_DP = 44
        private const val BACK_ICON_SIZE_DP = 24
    }

    interface Listener {
        fun onDismiss()
        /**
         * Has an empty default body, so implementers need to supply only onDismiss.
         */
        fun onEditClick() {}
    }

    /**
     * Exposed to callers; its visibility is driven by the media observer started on attach.
     */
    val editButton: TextView
    private var mediaObserverJob: Job? = null
    private val theme = ElneTiaCoreTheme.getInstance(context)

    init {
        val headerHeight = ElneTiaUtil.dpToPx(context, HEADER_HEIGHT_DP)
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        val backgroundColor = theme.darkBackground
        val textColor = theme.darkTextColor
        val headerParams = LayoutParams(LayoutParams.MATCH_PARENT, headerHeight)
        headerParams.gravity = Gravity.TOP
        // The header sets its own layout params, so a parent FrameLayout pins it to the top at
        // full width.
        layoutParams = headerParams
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        setBackgroundColor(backgroundColor)

        val backIconSize = ElneTiaUtil.dpToPx(context, BACK_ICON_SIZE_DP)
        val backIconView = ImageView(context)
        backIconView.setImageResource(R.drawable.album_picker_ic_back)
        backIconView.setColorFilter(textColor)
        val backParams = LayoutParams(backIconSize, backIconSize)
        backParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        backIconView.layoutParams = backParams
        backIconView.setOnClickListener {
            listener.onDismiss()
        }
        addView(backIconView)

        val editText = TextView(context)
        editText.text = ElneTiaCoreLanguage.getString(context, R.string.album_picker_edit)
        editText.textSize = theme.bigFontSize
        editText.setTextColor(textColor)
        editText.gravity = Gravity.CENTER
        val editParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        editParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        editText.layoutParams = editParams
        editText.setOnClickListener {
            listener.onEditClick()
        }
        editButton = editText
        addView(editButton)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a lifecycle owner in the view tree, no observation starts and the Edit label
        // keeps its last visibility, which is VISIBLE if it was never changed.
        val owner = findViewTreeLifecycleOwner() ?: return
        mediaObserverJob = owner.lifecycleScope.launch {
            store.getState().currentPreviewMedia.collect { media: AlbumMediaModel? ->
                val visible = media != null && media.type != ElneTiaMediaType.VIDEO
                editButton.visibility = if (visible) VISIBLE else GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaObserverJob?.cancel()
        mediaObserverJob = null
    }
}
