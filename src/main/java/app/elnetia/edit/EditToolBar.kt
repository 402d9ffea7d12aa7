/*
 * Builds the editor's bottom bar. A confirm button is pinned to the end, and a horizontal row of
 * four tool icons fills the space before it. Each control forwards its click to the matching
 * ImageEditCallbacks method. The tool buttons are exposed as properties, so callers can change
 * their selected state, which switches the icon tint.
 */
package app.elnetia.edit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class EditToolBar(
    context: Context,
    val listener: ImageEditCallbacks
) : RelativeLayout(context) {

    /**
     * theme and toolLayout are declared before init, so they are already initialized when init
     * reads them.
     */
    private val theme = ElneTiaCoreTheme.getInstance(context)
    private val toolLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        id = View.generateViewId()
    }

    val graffitiButton: ImageButton
    val mosaicButton: ImageButton
    val textButton: ImageButton
    val cropButton: ImageButton

    init {
        val dimensionKey = StringDecoder._se_v1("").intern()
        // The bar's height comes from ElneTiaDimens.dimension, with 70f as the value passed for
        // this key.
        val height = ElneTiaDimens.dimension(context, dimensionKey, 1, 70f).toInt()
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height
        )

        val doneButton = Button(context).apply {
            id = View.generateViewId()
            text = context.getString(R.string.albumpickercore_done)
            setTextColor(Color.WHITE)
            textSize = theme.bigFontSize
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 0)
            isAllCaps = false
            val shape = GradientDrawable().apply {
                setColor(theme.currentPrimaryColor)
                // Converting to Int and back drops any fractional pixel from the corner radius.
                cornerRadius = ElneTiaDimens.dimension(context, dimensionKey, 1, theme.smallRadius.toFloat()).toInt().toFloat()
            }
            background = shape
            // kind 11 has no effect on what runs; the click always reaches onConfirmClicked.
            setOnClickListener(ClickDispatcher(11) { listener.onConfirmClicked() })
        }.also { done ->
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, context.resources.displayMetrics).toInt()
            val h = ElneTiaDimens.dimension(context, dimensionKey, 1, 32f).toInt()
            // The confirm button needs its generated id before toolLayout refers to it with
            // START_OF.
            addView(done, RelativeLayout.LayoutParams(width, h).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = ElneTiaDimens.dimension(context, dimensionKey, 1, 20f).toInt()
            })
        }

        addView(toolLayout, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // The row spans the full height but ends where the confirm button starts, so the icons
            // never overlap it.
            addRule(RelativeLayout.START_OF, doneButton.id)
            marginStart = ElneTiaDimens.dimension(context, dimensionKey, 1, 22f).toInt()
            marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics).toInt()
        })

        // createToolButton adds each button to the row itself, so the order of these calls sets
        // the order left to right: graffiti, mosaic, text, crop.
        graffitiButton = createToolButton(R.drawable.albumpickercore_ic_graffiti) {
            listener.onGraffitiClicked()
        }
        mosaicButton = createToolButton(R.drawable.albumpickercore_ic_mosaic) {
            listener.onMosaicClicked()
        }
        textButton = createToolButton(R.drawable.albumpickercore_ic_text) {
            listener.onTextClicked()
        }
        cropButton = createToolButton(R.drawable.albumpickercore_ic_crop) {
            listener.onCropClicked()
        }
    }

    /**
     * Creates one square icon button, appends it to toolLayout and returns it.
     */
    private fun createToolButton(iconRes: Int, onClick: () -> Unit): ImageButton {
        // Despite its name, this value is used as the button's width and height in pixels.
        val tintColor = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 28f).toInt()
        // When the button is enabled, the tint is the primary color while it is selected and white
        // otherwise. A disabled button matches neither listed state.
        val tintColorState = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected)
            ),
            intArrayOf(theme.currentPrimaryColor, Color.WHITE)
        )
        // This must be read before the button is added; a child count of 0 marks the first button.
        val isFirst = toolLayout.childCount == 0
        return ImageButton(context).apply {
            background = null
            setPadding(0, 0, 0, 0)
            setImageResource(iconRes)
            imageTintList = tintColorState
            imageTintMode = PorterDuff.Mode.SRC_IN
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = LinearLayout.LayoutParams(tintColor, tintColor).apply {
                // Only buttons after the first get a leading gap
                marginStart = if (isFirst) {
                    0
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.albumpickercore_vertical_expand_margin)
                }
            }
            setOnClickListener { onClick.invoke() }
            toolLayout.addView(this)
        }
    }
}
