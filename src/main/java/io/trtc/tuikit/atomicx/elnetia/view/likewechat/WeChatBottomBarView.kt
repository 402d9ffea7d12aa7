/*
 * Draws a dark bar with a done label at the end and, when showsEditButton is true, an edit label
 * at the start. Taps on either label go to the listener given through setListener; until one is
 * set, taps do nothing.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R

@SuppressLint("ViewConstructor")
class WeChatBottomBarView(
    context: Context,
    store: ElneTiaStore,
    showsEditButton: Boolean
) : FrameLayout(context) {

    interface Listener {
        fun onClickSend()
        fun onEditClick()
    }

    /**
     * Null until setListener runs; both click handlers call it through a safe call.
     */
    private var listener: Listener? = null

    init {
        val theme = ElneTiaCoreTheme.getInstance(context)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(theme.darkBackground)
        val editText = TextView(context).apply {
            text = ElneTiaCoreLanguage.getString(context, R.string.album_picker_edit)
            setTextColor(theme.darkTextColor)
            setOnClickListener { listener?.onEditClick() }
        }
        // The edit label is always created but is attached only when showsEditButton is true, so
        // otherwise it can never be tapped.
        if (showsEditButton) addView(editText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        val sendText = TextView(context).apply {
            text = ElneTiaCoreLanguage.getString(context, R.string.albumpickercore_done_text)
            setTextColor(theme.darkTextColor)
            // The done label takes the theme's primary color as its background, against the dark
            // bar.
            setBackgroundColor(theme.currentPrimaryColor)
            setOnClickListener { listener?.onClickSend() }
        }
        addView(sendText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
