/*
 * Dims the screen with a FrameLayout for entering text over an ImageEditView. It has a top bar
 * with two buttons, a centered multi-line EditText, and a bottom bar with a square toggle button,
 * a divider and a scrolling row of color swatches. Every click, text-change and layout-change
 * handler is given this overlay, so they share its state: active, selectedColorIndex, colors and
 * the child views. The active flag decides whether updateTextBackground draws a colored rounded
 * rectangle behind the text, how updateActionButton fills the toggle, and which color textColor
 * returns. dismiss hides everything, clears the text and returns to the inactive state.
 */
package app.bridge

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import apkmanager.stringen.v1.StringDecoder as H4951928d
import com.bumptech.glide.d_2
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class TextEditOverlay(ctx: Context, val imageEditView: ImageEditView) : FrameLayout(ctx) {

    val horizontalPadding = ctx.resources.getDimensionPixelSize(2131165990)
    val sidePadding = ctx.resources.getDimensionPixelSize(2131165995)
    /**
     * Reads the same resource as sidePadding; updateTextBackground uses it as the inner margin on
     * every side of the text rectangle.
     */
    val verticalPadding = ctx.resources.getDimensionPixelSize(2131165995)

    val inputField: EditText
    val doneButton: TextView
    val topBar: LinearLayout
    val bottomBar: LinearLayout
    val colorViews: MutableList<View> = mutableListOf()
    /**
     * Indexes colors directly in textColor, updateTextBackground and the swatch loop, so colors
     * needs at least one entry; it starts at the first.
     */
    var selectedColorIndex: Int = NONE
    val textBackground: View
    val theme: ElneTiaCoreTheme = ElneTiaCoreTheme.getInstance(ctx)

    /**
     * Only dismiss sets this in the shown code, resetting it to false; every active-dependent view
     * must be refreshed after it changes.
     */
    var active: Boolean = false

    /**
     * One swatch is built per entry, in array order, so a swatch's position equals its index here.
     */
    val colors: IntArray = context.resources.getIntArray(2130903040)

    companion object {
        const val NONE = 0
    }

    init {
        // Alpha 0x99 is 153 of 255, roughly 60% black over the editor.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        isClickable = true
        isFocusable = true
        setFitsSystemWindows(false)
        // Passed as the second argument to every ElneTiaDimens.dimension call in this constructor.
        val dimensionTag = H4951928d._se_v1("").intern()

        // Top bar
        topBar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val vp = context.resources.getDimensionPixelSize(2131165989)
            setPadding(horizontalPadding, vp, horizontalPadding, vp)

            val cancel = TextView(context).apply {
                text = context.getString(2131755449)
                setTextColor(Color.WHITE)
                textSize = theme.bigFontSize
                val p = ElneTiaDimens.dimension(context, dimensionTag, 1, 8f).toInt()
                setPadding(p, p, p, p)
                // The shared PickerClickHandler tells buttons apart by this code: cancel is 1,
                // nextBtn 0 and doneButton 2.
                setOnClickListener(PickerClickHandler(this@TextEditOverlay, 1))
            }
            addView(cancel)

            val spacer = View(context).apply {
                // Zero width with weight 1 takes all leftover space, pushing nextBtn to the right
                // edge.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            }
            addView(spacer)

            val nextBtn = TextView(context).apply {
                text = context.getString(2131755450)
                setTextColor(Color.WHITE)
                textSize = theme.bigFontSize
                val h = context.resources.getDimensionPixelSize(2131165989)
                val radiusPx = ElneTiaDimens.dimension(context, dimensionTag, 1, theme.smallRadius).toInt()
                val bg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(theme.currentPrimaryColor)
                    cornerRadius = radiusPx.toFloat()
                }
                background = bg
                val vp = context.resources.getDimensionPixelSize(2131165994)
                setPadding(h, vp, h, vp)
                setOnClickListener(PickerClickHandler(this@TextEditOverlay, 0))
            }
            addView(nextBtn)
        }

        // Input field
        inputField = EditText(context).apply {
            setTextColor(Color.WHITE)
            textSize = 22f
            hint = ""
            inputType = android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            gravity = Gravity.CENTER
            background = null
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            setSingleLine(false)
            setHorizontallyScrolling(false)
            // Caps the field at whichever is smaller, the scaled 280 or the screen width minus
            // padding on both sides, so it never overruns narrow screens.
            maxWidth = minOf(
                ElneTiaDimens.dimension(context, dimensionTag, 1, 280f).toInt(),
                resources.displayMetrics.widthPixels - horizontalPadding * 2
            )

            // Ensure cursor is visible
            isCursorVisible = true

            addTextChangedListener(TextInputWatcher(this, this@TextEditOverlay))

            // LayoutChangeHandler is given code 0 and this overlay, letting layout passes of the
            // field reach overlay logic.
            addOnLayoutChangeListener(LayoutChangeHandler(0, this@TextEditOverlay))

            maxLines = Int.MAX_VALUE
        }

        // Color swatches
        val hscroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            // Start padding uses sidePadding but end uses horizontalPadding, so the row's ends are
            // asymmetric.
            setPadding(sidePadding, context.resources.getDimensionPixelSize(2131165989), horizontalPadding, context.resources.getDimensionPixelSize(2131165989))
        }
        val colorRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        for (i in colors.indices) {
            val cv = View(context).apply {
                val sz = ElneTiaDimens.dimension(context, dimensionTag, 1, 26f).toInt()
                val m = context.resources.getDimensionPixelSize(2131165994)
                layoutParams = LinearLayout.LayoutParams(sz, sz).apply {
                    setMargins(m, 0, m, 0)
                }
                // Only the swatch whose index equals selectedColorIndex at construction is drawn
                // full size; later selection changes need a new drawable.
                background = createSwatchDrawable(colors[i], isSelected = i == selectedColorIndex)
                setOnClickListener(SwatchClickListener(this@TextEditOverlay, i, 0))
            }
            colorRow.addView(cv)
            // colorViews keeps the same order as colors, so a swatch view can be found by color
            // index.
            colorViews.add(cv)
        }
        hscroll.addView(colorRow)

        // Text background (solid rounded rect behind text when typing)
        textBackground = View(context).apply {
            visibility = GONE
            isClickable = false
        }

        // Action button
        doneButton = TextView(context).apply {
            text = H4951928d._se_v1("").intern()
            gravity = Gravity.CENTER
            textSize = theme.bigFontSize
            setTypeface(typeface, Typeface.BOLD)
            setOnClickListener(PickerClickHandler(this@TextEditOverlay, 2))
        }

        // Bottom bar with button + colors
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            // Width and height are both the scaled 23, making the toggle square.
            val btnSize = ElneTiaDimens.dimension(context, dimensionTag, 1, 23f).toInt()
            val params = LinearLayout.LayoutParams(btnSize, btnSize)
            params.setMarginStart(horizontalPadding)
            addView(doneButton, params)

            val dividerView = View(context).apply {
                setBackgroundColor(Color.argb(0x4D, 255, 255, 255))
            }
            val dividerParams = LinearLayout.LayoutParams(ElneTiaDimens.dimension(context, dimensionTag, 1, 1f).toInt(), ElneTiaDimens.dimension(context, dimensionTag, 1, 20f).toInt())
            dividerParams.setMarginStart(sidePadding)
            addView(dividerView, dividerParams)

            // Weight 1 with zero width lets the swatch scroller fill the space after the button
            // and divider.
            addView(hscroll, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        bottomBar = bar

        // doneButton is already built, so its initial inactive look is set before the overlay is
        // attached.
        updateActionButton()

        // FrameLayout draws children in insertion order, so adding textBackground first keeps it
        // behind inputField.
        addView(textBackground, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        })
        addView(inputField, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            topMargin = ElneTiaDimens.dimension(context, dimensionTag, 1, 120f).toInt()
        })
        addView(topBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
        })
        addView(bottomBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
        d_2.d(topBar, 0)
    }

    /**
     * Unselected swatches are inset by half the gap between the outer and inner sizes, e.g. 26 and
     * 20 give (26−20)/2 = 3 on each side. A selected swatch gets inset 0 and fills its full box,
     * and both keep the white ring.
     */
    fun createSwatchDrawable(color: Int, isSelected: Boolean): InsetDrawable {
        val dimensionTag = H4951928d._se_v1("").intern()
        val ringSize = ElneTiaDimens.dimension(context, dimensionTag, 1, 2f).toInt()
        val circleSize = ElneTiaDimens.dimension(context, dimensionTag, 1, 26f).toInt()
        val innerSize = ElneTiaDimens.dimension(context, dimensionTag, 1, 20f).toInt()
        val inset = (circleSize - if (isSelected) circleSize else innerSize) / 2
        return InsetDrawable(
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setStroke(ringSize, Color.WHITE)
            },
            inset, inset, inset, inset
        )
    }

    fun dismiss() {
        visibility = View.GONE
        // The window token must still be valid, so the keyboard is hidden while the field remains
        // in the hierarchy.
        val imm = context.getSystemService(H4951928d._se_v1("").intern()) as InputMethodManager
        imm.hideSoftInputFromWindow(inputField.windowToken, 0)
        inputField.text.clear()

        // Drops the insets listener and resets bottomBar's translationY so a later show starts
        // from an unshifted bar.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        bottomBar.translationY = 0f
        // active is cleared before updateActionButton and textColor run, so both produce the
        // inactive look and the field takes the plain selected color.
        active = false
        textBackground.visibility = GONE
        updateActionButton()
        inputField.setTextColor(textColor())
    }

    fun updateTextBackground() {
        val et = inputField
        val text = et.text?.toString() ?: ""
        // Blank or whitespace-only text, or an inactive overlay, hides the rectangle instead of
        // drawing an empty one.
        if (!active || text.trim().isEmpty()) {
            textBackground.visibility = GONE
            return
        }

        // Before the field's first layout there is no Layout, so nothing changes until a later
        // call.
        val layout = et.layout ?: return
        val lineCount = layout.lineCount
        var maxLineW = 0f
        for (i in 0 until lineCount) {
            maxLineW = maxOf(maxLineW, layout.getLineWidth(i))
        }
        // Width follows the widest line rather than the field width, so short text gets a snug
        // box.
        val w = maxLineW.toInt() + verticalPadding * 2
        val h = layout.height + verticalPadding * 2

        val lp = textBackground.layoutParams as FrameLayout.LayoutParams
        lp.width = w
        lp.height = h
        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // Centers the box on the field vertically: with top 300, height 100 and h 140, the margin
        // is 300 + (100−140)/2 = 280.
        lp.topMargin = et.top + (et.height - h) / 2
        // Reassigning layoutParams requests a new layout with the changed size and margin.
        textBackground.layoutParams = lp

        textBackground.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ElneTiaDimens.dimension(context, H4951928d._se_v1("").intern(), 1, theme.normalRadius).toInt().toFloat()
            setColor(this@TextEditOverlay.colors[selectedColorIndex])
        }
        textBackground.visibility = VISIBLE
    }

    fun updateActionButton() {
        val dimensionTag = H4951928d._se_v1("").intern()
        val ringSize = ElneTiaDimens.dimension(context, dimensionTag, 1, 2f).toInt()
        val radiusPx = ElneTiaDimens.dimension(context, dimensionTag, 1, theme.smallRadius).toInt()
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radiusPx.toFloat()
            // Active gives a white fill with black text; inactive is transparent with only the
            // white ring and white text.
            setColor(if (active) Color.WHITE else Color.TRANSPARENT)
            setStroke(ringSize, Color.WHITE)
        }
        doneButton.background = bg
        doneButton.setTextColor(if (active) Color.BLACK else Color.WHITE)
    }

    // Selected color, or black/white by its luminance while the text background is shown
    private fun textColor(): Int {
        if (!active) return colors[selectedColorIndex]
        // Weighted luminance runs from 0 to 255. Yellow (255,255,0) gives about 226, above 150, so
        // black; pure red gives about 76, so white.
        val r = Color.red(colors[selectedColorIndex]) * 0.299
        val gv = Color.green(colors[selectedColorIndex]) * 0.587
        val b = Color.blue(colors[selectedColorIndex]) * 0.114
        return if ((r + gv + b) > 150) Color.BLACK else Color.WHITE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the insets listener when the overlay leaves the window, just as dismiss does.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}
