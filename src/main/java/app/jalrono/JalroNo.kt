/*
 * Builds a horizontal paint toolbar whose layout is fixed by mode: PEN gets an eraser toggle, a
 * divider and a scrolling row of colour swatches, while MOSAIC gets the eraser, a divider and two
 * shape buttons. State lives in selectedIndex, selectedShape and showSelection; the click handlers
 * here rewrite it, redraw swatches or shape highlights from it, and then report the outcome to the
 * ToolListener.
 */
package app.jalrono

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import app.bridge.SwatchClickListener
import io.trtc.tuikit.albumpickercore.R

/**
 * Construction both lays out the children and fires an initial listener callback, so the listener
 * must be ready before the view is created.
 */
class JalroNo(context: Context, val mode: BrushMode, val listener: ToolListener) : LinearLayout(context) {

    /**
     * Must not be empty, because PEN mode reads colors[selectedIndex] during init.
     */
    val colors = context.resources.getIntArray(R.array.tui_album_paint_colors)
    val colorViews = mutableListOf<View>()

    var selectedIndex = 0
    /**
     * A single instance that is added to the eraser button, so createEraserButton can run only
     * once per toolbar; adding an already parented view again throws IllegalStateException.
     */
    val indicator: View = View(context)
    var selectedShape = MosaicShape.FREE
    /**
     * Filled by createShapeButton with each button's background square, which serves as that
     * shape's highlight.
     */
    private val shapeViews = mutableMapOf<MosaicShape, View>()
    /**
     * In the eraser and shape handlers, true means the eraser is on.
     */
    var showSelection = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        when (mode) {
            BrushMode.PEN -> {
                val sidePadding = resources.getDimensionPixelSize(R.dimen.tui_album_paint_toolbar_padding)
                val verticalPadding = resources.getDimensionPixelSize(R.dimen.tui_album_paint_toolbar_inner_padding)
                val eraserMargin = context.dpToPx(10)
                addView(createEraserButton(), LayoutParams(context.dpToPx(32), 32.dp).apply { marginStart = sidePadding })
                // Thin divider in white at alpha 102 of 255, about 40 percent.
                addView(View(context).apply {
                    setBackgroundColor(Color.argb(102, 255, 255, 255))
                }, LayoutParams(context.dpToPx(1), context.dpToPx(20)).apply {
                    marginStart = eraserMargin
                    marginEnd = eraserMargin
                })
                // Zero width with weight 1 lets the scroller take whatever width the eraser and
                // divider leave.
                addView(HorizontalScrollView(context).apply {
                    isHorizontalScrollBarEnabled = false
                    setPadding(context.dpToPx(6), verticalPadding, sidePadding, verticalPadding)
                    addView(LinearLayout(context).apply {
                        orientation = HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        colors.forEachIndexed { index, color ->
                            val swatch = View(context).apply {
                                val size = context.dpToPx(28)
                                val margin = context.dpToPx(6)
                                layoutParams = LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) }
                                // Only the swatch at selectedIndex, 0 at start, is drawn at full
                                // size.
                                background = createColorDrawable(color, index == selectedIndex)
                                setOnClickListener(SwatchClickListener(this@JalroNo, index, 1))
                            }
                            addView(swatch)
                            colorViews.add(swatch)
                        }
                    })
                }, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                // Reports the initial colour so the listener starts in sync with what is drawn.
                listener.onColorSelected(colors[selectedIndex])
            }
            BrushMode.MOSAIC -> {
                val sidePadding = resources.getDimensionPixelSize(R.dimen.tui_album_paint_toolbar_padding)
                val eraserMargin = context.dpToPx(10)
                val shapeSize = context.dpToPx(32)
                addView(createEraserButton(), LayoutParams(shapeSize, shapeSize).apply { marginStart = sidePadding })
                addView(View(context).apply {
                    setBackgroundColor(Color.argb(102, 255, 255, 255))
                }, LayoutParams(context.dpToPx(1), context.dpToPx(20)).apply {
                    marginStart = eraserMargin
                    marginEnd = eraserMargin
                })
                addView(createShapeButton(MosaicShape.FREE), LayoutParams(shapeSize, shapeSize))
                addView(createShapeButton(MosaicShape.RECTANGLE), LayoutParams(shapeSize, shapeSize).apply { marginStart = eraserMargin })
                // Highlights FREE, the default selectedShape, because showSelection starts false.
                updateShapeSelection()
                listener.onMosaicShapeSelected(selectedShape)
            }
        }
    }

    /**
     * Builds one shape button: a translucent rounded square behind a 28 dp icon, with the square
     * registered as the highlight for shape.
     */
    fun createShapeButton(shape: MosaicShape): FrameLayout {
        val size = context.dpToPx(32)
        val innerSize = context.dpToPx(28)
        return FrameLayout(context).apply {
            setOnClickListener {
                // Choosing a shape turns the eraser off first, so the listener gets
                // onEraserDeselected before onMosaicShapeSelected.
                if (showSelection) {
                    showSelection = false
                    indicator.visibility = GONE
                    listener.onEraserDeselected()
                }
                selectedShape = shape
                updateShapeSelection()
                listener.onMosaicShapeSelected(selectedShape)
            }
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    cornerRadius = context.dpToPx(6).toFloat()
                    setColor(Color.argb(64, 255, 255, 255))
                }
            }, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            addView(ImageView(context).apply {
                setImageResource(if (shape == MosaicShape.FREE) R.drawable.ic_mosaic_circle_normal
                else R.drawable.ic_mosaic_square_normal)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }, FrameLayout.LayoutParams(innerSize, innerSize, Gravity.CENTER))
            // Child 0 is the rounded square added above, not the icon; a second button for the
            // same shape would replace this map entry.
            shapeViews[shape] = getChildAt(0)
        }
    }

    fun updateShapeSelection() {
        for ((shape, view) in shapeViews) {
            // Example: with RECTANGLE selected and the eraser off, only RECTANGLE's square shows;
            // with the eraser on, both squares are hidden.
            view.visibility = if (!showSelection && shape == selectedShape) View.VISIBLE else View.GONE
        }
    }
    /**
     * Swatch toggle: tapping the swatch that is already shown clears the choice, while any other
     * index selects that swatch.
     */
    private fun createOnClickListener(index: Int) = View.OnClickListener {
        if (showSelection && selectedIndex == index) {
            showSelection = false
        } else {
            selectedIndex = index
            showSelection = true
        }
        for ((i, view) in colorViews.withIndex()) {
            view.background = createColorDrawable(colors[i], i == selectedIndex && showSelection)
        }
        indicator.visibility = if (showSelection) VISIBLE else GONE
        // A cleared choice is reported as Color.TRANSPARENT rather than as a palette colour.
        listener.onColorSelected(if (showSelection) colors[selectedIndex] else Color.TRANSPARENT)
    }

    /**
     * Draws a white-ringed oval inset 0 when selected and (28 - 20) / 2 dp otherwise; at density 2
     * that is (56 - 40) / 2 = 8 px per side, leaving a 40 px circle in a 56 px swatch.
     */
    fun createColorDrawable(color: Int, selected: Boolean) = InsetDrawable(
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke(context.dpToPx(2), Color.WHITE)
        },
        (28.dp - if (selected) 28.dp else 20.dp) / 2
    )

    fun createEraserButton() = FrameLayout(context).apply {
        setOnClickListener(View.OnClickListener {
            showSelection = !showSelection
            if (mode == BrushMode.PEN) {
                for (i in colorViews.indices) {
                    // In PEN mode the swatch ring shows only while the eraser is off, so turning
                    // the eraser on shrinks every swatch.
                    colorViews[i].background = createColorDrawable(colors[i], i == selectedIndex && !showSelection)
                }
            } else {
                // In MOSAIC mode the shape highlight hides while the eraser is on.
                updateShapeSelection()
            }
            indicator.visibility = if (showSelection) VISIBLE else GONE
            if (showSelection) listener.onEraserSelected() else listener.onEraserDeselected()
        })
        addView(indicator.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.argb(64, 255, 255, 255))
            }
            visibility = GONE
        }, FrameLayout.LayoutParams(32.dp, 32.dp, Gravity.CENTER))
        addView(ImageView(context).apply {
            setImageResource(R.drawable.ic_eraser)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }, FrameLayout.LayoutParams(32.dp, 32.dp, Gravity.CENTER))
    }

    private val Int.dp get() = context.dpToPx(this)

    // Converts a dp value to whole pixels (truncated).
    private fun Context.dpToPx(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
