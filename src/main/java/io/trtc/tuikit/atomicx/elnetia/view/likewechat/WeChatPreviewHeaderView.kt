/*
 * Draws the preview's dark header with a back icon and a square selection badge at the end. While
 * observing, the badge shows the 1-based position of the current preview item in the selected
 * list, or stays blank. Tapping the badge toggles that item: in selection preview it flips the
 * entry's pending-removal flag, otherwise the store toggles its selection. startObserving needs
 * the view attached to a lifecycle owner and pairs with stopObserving.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class WeChatPreviewHeaderView(
    context: Context,
    private val store: ElneTiaStore,
    private val onBack: () -> Unit
) : FrameLayout(context) {

    val selectionText: TextView
    /**
     * Decides how a badge tap acts; it stays false until setPreviewFromSelection changes it.
     */
    private var isPreviewFromSelection = false
    private var observerJob: Job? = null

    init {
        val theme = ElneTiaCoreTheme.getInstance(context)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(theme.darkBackground)
        val iconSize = ElneTiaUtil.dpToPx(context, 24)
        val backIcon = ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_back)
            setColorFilter(theme.darkTextColor)
            setOnClickListener { onBack() }
        }
        addView(backIcon, LayoutParams(iconSize, iconSize, Gravity.START or Gravity.CENTER_VERTICAL))
        selectionText = TextView(context).apply {
            setTextColor(theme.darkTextColor)
            gravity = Gravity.CENTER
            setOnClickListener { toggleCurrent() }
        }
        // The badge uses the icon's 24 dp square, so its text must fit in that size.
        addView(selectionText, LayoutParams(iconSize, iconSize, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setPreviewFromSelection(fromSelection: Boolean) {
        isPreviewFromSelection = fromSelection
    }

    private fun toggleCurrent() {
        // With no current preview item, the tap does nothing.
        val media = store.getState().currentPreviewMedia.value ?: return
        if (isPreviewFromSelection) {
            store.updateSelectedMedias(store.getState().selectedMedias.value.map {
                // The entry stays in the list with its flag flipped, so a second tap restores it;
                // send later skips flagged entries.
                if (it.media.id == media.id) it.copy(isPendingRemoval = !it.isPendingRemoval) else it
            })
        } else {
            store.toggleMediaSelection(media)
        }
    }

    fun startObserving() {
        // Returns without observing when no lifecycle owner is found, for example before the view
        // is attached.
        val owner = findViewTreeLifecycleOwner() ?: return
        // Cancelling the previous job first stops repeated calls from stacking collectors.
        stopObserving()
        val state = store.getState()
        observerJob = owner.lifecycleScope.launch {
            state.currentPreviewMedia.combine(state.selectedMedias) { media, selected ->
                val index = selected.indexOfFirst { it.media.id == media?.id && !it.isPendingRemoval }
                if (index >= 0) (index + 1).toString() else ""
            }.collect { selectionText.text = it }
        }
    }

    fun stopObserving() {
        // With no job running, this only clears the field.
        observerJob?.cancel()
        observerJob = null
    }
}
