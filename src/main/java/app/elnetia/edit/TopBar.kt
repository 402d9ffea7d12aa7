/*
 * Builds the editor's top bar, with a cancel label at the start and an undo and redo pair at the
 * end. Each click is forwarded to TopBarListener. Callers enable or dim the arrows through
 * updateButtonState.
 */
package app.elnetia.edit

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens
import edit.TopBarListener
import android.content.Context

class TopBar(
    context: Context,
    val listener: TopBarListener
) : FrameLayout(context) {

    private val undoButton: ImageView
    private val redoButton: ImageView

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.albumpickercore_button_padding)

        TextView(context).apply {
            text = context.getString(R.string.albumpickercore_cancel)
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            // kind 12 has no effect on what runs; the click always reaches onCancelClicked.
            setOnClickListener(ClickDispatcher(12) { listener.onCancelClicked() })
            // TextView has no addView, so this call resolves to the enclosing TopBar and adds the
            // label to it.
            addView(this, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        }

        // Both arrows share one icon; createArrowButton turns the redo arrow around.
        undoButton = createArrowButton(false) { listener.onUndoClicked() }
        redoButton = createArrowButton(true) { listener.onRedoClicked() }

        val marginStart = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 4f).toInt()
        val arrowContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(undoButton)
            (redoButton.layoutParams as LinearLayout.LayoutParams).leftMargin = marginStart
            addView(redoButton)
            // The explicit label is needed because a bare addView here would add the container to
            // itself.
            this@TopBar.addView(this, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        }

        // Both arrows start disabled and dimmed.
        updateButtonState(false, false)
    }

    private fun createArrowButton(rotate: Boolean, onClick: () -> Unit): ImageView {
        val sizePx = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 24f).toInt()
        val padding = resources.getDimensionPixelSize(R.dimen.albumpickercore_button_padding)
        
        return ImageView(context).apply {
            setImageResource(R.drawable.albumpickercore_ic_arrow)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            imageTintMode = PorterDuff.Mode.SRC_IN
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(padding, padding, padding, padding)
            
            // The padding is added to the icon size, so it does not shrink the icon; for example,
            // 24 px plus 2 × 8 px of padding gives a 40 px square.
            val totalSize = sizePx + padding * 2
            layoutParams = LinearLayout.LayoutParams(totalSize, totalSize)
            
            if (rotate) {
                // Rotating by 180° flips the shared arrow icon to point the other way.
                rotation = 180f
            }
            
            setOnClickListener { onClick.invoke() }
        }
    }

    /**
     * A disabled arrow is shown at 30% opacity, and setting isEnabled to false stops its click
     * listener from firing.
     */
    fun updateButtonState(canUndo: Boolean, canRedo: Boolean) {
        undoButton.isEnabled = canUndo
        undoButton.alpha = if (canUndo) 1.0f else 0.3f
        redoButton.isEnabled = canRedo
        redoButton.alpha = if (canRedo) 1.0f else 0.3f
    }
}
