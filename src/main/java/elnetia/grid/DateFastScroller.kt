/*
 * Draws a vertical fast-scroll thumb at the right edge over a RecyclerView grid. While the thumb
 * is dragged, a rounded label shows the formatted date of the first visible item. Scrolling drives
 * the thumb through the listener added in init: each scroll event calls show(), then
 * syncWithScroll() maps the list's scroll offset to the thumb's top, then hideRunnable is reposted
 * 2000 ms out. Dragging drives the list the other way: ACTION_DOWN inside the hit box starts a
 * drag, and dragTo() turns the finger's y into a row and an offset for scrollToPositionWithOffset
 * and refreshes the label. onDraw reads the shared state that both paths write: thumbOffset,
 * visible, dragging and labelVisible.
 */
package elnetia.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.codec2.DispatchTask

import apkmanager.stringen.v1.StringDecoder

import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

/**
 * Thumb positions are computed against this view's own height while scroll values come from
 * recyclerView, so the mapping assumes the two tracks line up. Timestamps from dateProvider are
 * multiplied by 1000 before formatting, so they are read as seconds.
 */
internal class DateFastScroller(
    context: Context,
    private val recyclerView: RecyclerView,
    private val dateProvider: DateProvider,
) : View(context) {

    /**
     * The !! throws at construction if the drawable cannot be loaded, and its intrinsic size fixes
     * thumbWidth and thumbHeight for all later layout math.
     */
    private var thumbDrawable: Drawable =
        context.getDrawable(R.drawable._android_vector_drawable_scrollbar_thumb)!!
    private var thumbWidth = thumbDrawable.intrinsicWidth.toFloat()
    private var thumbHeight = thumbDrawable.intrinsicHeight.toFloat()

    /**
     * Width of the strip along the right edge that accepts ACTION_DOWN; half of it is also added
     * above and below the thumb to make the vertical hit box taller.
     */
    private var touchAreaWidth = ElneTiaDimens.dimension(context, StringDecoder.decodeString("").intern(),1,48).toInt()

    /**
     * Hidden translationX: shifting right by one thumb width moves the thumb, drawn from width -
     * 0.7 thumb widths, entirely past the view's right edge.
     */
    val hiddenX = thumbWidth

    /**
     * While false, onDraw paints nothing and ACTION_DOWN is refused; show() sets it and
     * syncWithScroll clears it when the content fits.
     */
    internal var visible = false
    /**
     * While true, the scroll listener ignores scroll events, so the thumb follows the finger and
     * not the list's reported offset.
     */
    var dragging = false
    private var labelVisible = false

    /**
     * Top of the thumb in this view's pixels; dragTo and syncWithScroll both clamp it to 0..height
     * - thumbHeight.
     */
    private var thumbOffset = 0f
    /**
     * Time of the last label refresh in dragTo, used for its 100 ms throttle.
     */
    private var lastLabelUpdateTime = 0L
    /**
     * Snapshotted at ACTION_DOWN; dragTo scrolls the list only if the range exceeded the extent at
     * that moment.
     */
    private var rangeAtDragStart = 0
    private var extentAtDragStart = 0

    // Thumb paint
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        // 6 dp converted to pixels and truncated to a whole number of pixels.
        val shadowRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics
        ).toInt().toFloat()
        val lightGrayTint = context.getColor(R.color.elnetia_thumb_shadow)
        // The software layer set in init lets this shadow render under the oval; hardware
        // acceleration on older Android versions shadows only text.
        setShadowLayer(
            shadowRadius,
            ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,0f).toInt().toFloat(),
            ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,2f).toInt().toFloat(),
            lightGrayTint
        )
    }

    private val labelHeight = ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,36).toInt().toFloat()
    private val labelPadding = ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,12).toInt().toFloat()
    /**
     * Half the label height, so drawRoundRect gives the label fully rounded ends.
     */
    private val labelRadius = labelHeight / 2f
    private val labelMargin = ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,24).toInt().toFloat() // 浮动标签与滚动条的间距

    private val theme = ElneTiaCoreTheme.getInstance(context)

    private val labelBackgroundPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.backgroundColor
            val shadowRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics
            ).toInt().toFloat()
            val lightGrayTint = context.getColor(R.color.elnetia_thumb_shadow)
            // Same shadow setup as the thumb paint, so label and thumb share one shadow style.
            setShadowLayer(shadowRadius, ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,0f).toInt().toFloat(),ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,2f).toInt().toFloat(), lightGrayTint)
        }

    private val labelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = theme.textColor
        textSize = ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,theme.normalFontSize.toInt()).toInt().toFloat()
        // Centred alignment lets onDraw pass labelRect.centerX() directly as the text's x.
        textAlign = Paint.Align.CENTER
    }

    /**
     * Reused on every draw so onDraw allocates no rectangle.
     */
    private val labelRect = RectF()
    private val dateFormat = SimpleDateFormat(StringDecoder.decodeString("").intern(), Locale.getDefault())
    /**
     * Reused; its time is reset before each format call.
     */
    private val date = Date()
    private var labelText = ""
    /**
     * -1 means nothing formatted yet; ACTION_UP resets it so the next drag reformats even if the
     * first timestamp matches the last one.
     */
    private var lastDate = -1L

    /**
     * When false, scroll events neither show nor move the thumb, but touches on a visible thumb
     * are still handled.
     */
    internal var scrollerEnabled = true

    /**
     * Posted 2000 ms after the last scroll or the end of a drag, and removed whenever another
     * scroll or drag begins, so only the latest posting runs.
     */
    private val hideRunnable = DispatchTask(5, this)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Skipping scrolls during a drag stops syncWithScroll from pulling the thumb away from
            // the finger while scrollToPositionWithOffset moves the list.
            if (!scrollerEnabled || dragging) return
            show()
            syncWithScroll()
            // Removing before posting restarts the 2000 ms countdown on every scroll event.
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, 2000)
        }
    }

    init {
        // Software rendering is what lets both paints' shadow layers draw around shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Starts hidden off the right edge; show() animates translationX back to 0.
        translationX = hiddenX
        // Paired with the removal in onDetachedFromWindow.
        recyclerView.addOnScrollListener(scrollListener)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView.removeOnScrollListener(scrollListener)
        // Drops any pending runnable so it does not run after detach.
        removeCallbacks(hideRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!visible) return
        // The thumb's left edge sits 0.7 thumb widths in from the right, so 30% of it hangs past
        // the edge; e.g. width 400 and thumbWidth 40 give x 372 and a thumb spanning 372 to 412.
        val x = width - thumbWidth * 0.7f
        val thumbTop = thumbOffset
        val centerY = thumbTop + thumbHeight / 2f

        val thumbLeft = x.toInt()
        // The top is truncated to an int for setBounds, and the oval is centred on that same
        // truncated box so the shape and the drawable line up.
        val thumbT = (centerY - thumbHeight / 2f).toInt()
        val centerX = thumbLeft + thumbWidth / 2f
        val ovalCenterY = thumbT + thumbHeight / 2f
        // The oval and its shadow are drawn first so the drawable paints on top of them.
        canvas.drawOval(
            centerX - thumbWidth / 2f,
            ovalCenterY - thumbHeight / 2f,
            centerX + thumbWidth / 2f,
            ovalCenterY + thumbHeight / 2f,
            thumbPaint
        )

        thumbDrawable.setBounds(
            thumbLeft,
            thumbT,
            (thumbLeft + thumbWidth).toInt(),
            (thumbT + thumbHeight).toInt()
        )
        thumbDrawable.draw(canvas)

        // The label appears only during a drag and once a date has been formatted.
        if (labelVisible && labelText.isNotEmpty()) {
            val textWidth = labelTextPaint.measureText(labelText)
            val labelWidth = textWidth + labelPadding * 2
            // The label sits left of the thumb: its right edge is labelMargin before x, it grows
            // leftwards by the text width plus padding on both sides, and it is centred vertically
            // on the thumb.
            val labelRight = x - labelMargin
            val labelLeft = labelRight - labelWidth
            val labelTop = centerY - labelHeight / 2
            val labelBottom = centerY + labelHeight / 2

            labelRect.set(labelLeft, labelTop, labelRight, labelBottom)
            canvas.drawRoundRect(labelRect, labelRadius, labelRadius, labelBackgroundPaint)

            // Ascent is negative, so subtracting half of ascent + descent puts the glyphs'
            // midpoint on centerY; e.g. ascent -30 and descent 8 place the baseline 11 px below
            // the centre.
            val textY = centerY - (labelTextPaint.ascent() + labelTextPaint.descent()) / 2
            canvas.drawText(labelText, labelRect.centerX(), textY, labelTextPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y

                // Returning false while hidden leaves the gesture to other views.
                if (!visible) return false
                // The hit box is the right touchAreaWidth strip, from half that width above the
                // thumb to half below it; e.g. width 144 and a 100 px thumb at top 300 accept y
                // from 228 to 472.
                val left = width - touchAreaWidth
                val thumbTop = thumbOffset
                val extraHeightLocal = touchAreaWidth / 2f
                val top = thumbTop - extraHeightLocal
                val bottom = thumbTop + thumbHeight + extraHeightLocal
                
                if (x >= left && y >= top && y <= bottom) {
                    dragging = true
                    labelVisible = true
                    removeCallbacks(hideRunnable)
                    // Snapshot taken once per drag; dragTo uses it as the gate for scrolling the
                    // list.
                    rangeAtDragStart = recyclerView.computeVerticalScrollRange()
                    extentAtDragStart = recyclerView.computeVerticalScrollExtent()
                    // The first dragTo recentres the thumb under the finger, even when the touch
                    // lands near the hit box's edge.
                    dragTo(event.y)
                    // Prevent parent interception when dragging
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
               // Moves are consumed only for a drag that began on the thumb.
               if (dragging) {
                   dragTo(event.y)
                   return true
               }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    labelVisible = false
                    // Cleared so the next drag formats its first date afresh.
                    lastDate = -1L
                    invalidate()
                    removeCallbacks(hideRunnable)
                    // The countdown starts only after release, because ACTION_DOWN removed it for
                    // the whole drag.
                    postDelayed(hideRunnable, 2000)
                    // Allow parent to intercept again
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Centres the thumb on the finger, then turns that top's share of the track into a fractional
     * grid row to scroll to.
     */
    private fun dragTo(y: Float) {
        val trackHeight = height.toFloat()
        val maxThumbTop = max(0f, trackHeight - thumbHeight)
        val newThumbTop = (y - thumbHeight / 2).coerceIn(0f, maxThumbTop)
        thumbOffset = newThumbTop

        // 0 at the top of the track, 1 at the bottom; a view no taller than the thumb gives 0.
        val ratio = if (maxThumbTop > 0f) newThumbTop / maxThumbTop else 0f
        
        // Calculate and update the scrollOffset directly on the LayoutManager
        if (rangeAtDragStart > extentAtDragStart) {
            val layoutManager = recyclerView.layoutManager
            // With any other layout manager the thumb moves, but the list is not scrolled and the
            // label is not refreshed.
            if (layoutManager is GridLayoutManager) {
                val adapter = recyclerView.adapter
                val itemCount = adapter?.getItemCount() ?: 0
                if (itemCount > 0) {
                    val spanCount = layoutManager.spanCount
                    // Ceiling division; e.g. 10 items in 3 spans make 4 rows and maxRow 3, and
                    // ratio 0.5 gives exact row 1.5, targetRow 1, targetPos 3 and rowRatio 0.5.
                    val totalRows = (itemCount + spanCount - 1) / spanCount
                    val maxRow = totalRows - 1
                    val targetExactRow = ratio * maxRow
                    val targetRow = targetExactRow.toInt().coerceIn(0, maxRow)
                    val targetPos = (targetRow * spanCount).coerceIn(0, itemCount - 1)
                    val rowRatio = targetExactRow - targetRow
                    
                    // Estimate row height
                    var estimatedRowH = 0
                    // Row height comes from the first attached child, margins and item decorations
                    // included, so rows are taken to be equal in height.
                    var foundChild = false
                    for (i in 0 until layoutManager.childCount) {
                        val view = layoutManager.getChildAt(i)
                        if (view != null) {
                            estimatedRowH = view.height + (view.layoutParams as RecyclerView.LayoutParams).topMargin + 
                                          (view.layoutParams as RecyclerView.LayoutParams).bottomMargin + 
                                          layoutManager.getTopDecorationHeight(view) + 
                                          layoutManager.getBottomDecorationHeight(view)
                            foundChild = true
                            break
                        }
                    }
                    // With no children attached, a square cell is assumed: list width over span
                    // count, e.g. 1080 / 3 = 360, or 100 when spanCount is 0.
                    if (!foundChild) {
                        val spanCount = layoutManager.spanCount
                        estimatedRowH = if (spanCount > 0) recyclerView.width / spanCount else 100
                    }
                    
                    // The negative offset shifts the target row up by its fractional part, e.g.
                    // rowRatio 0.5 of a 360 px row gives -180, so scrolling moves smoothly between
                    // rows.
                    val internalScrollOffset = -(rowRatio * estimatedRowH).toInt()
                    
                    // Set the pending scroll position and offset on the LayoutManager
                    layoutManager.scrollToPositionWithOffset(targetPos, internalScrollOffset)
                }
            }
        }

        // Throttle the date lookups while dragging
        val now = System.currentTimeMillis()
        // At most one date lookup per 100 ms. scrollToPositionWithOffset applies only at the next
        // layout pass, so the position read here reflects the layout before this move.
        if (now - lastLabelUpdateTime >= 100L) {
            lastLabelUpdateTime = now
            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            layoutManager?.let {
                val firstVisible = it.findFirstVisibleItemPosition()
                if (firstVisible != RecyclerView.NO_POSITION) {
                    val ts = dateProvider.getDateForPosition(firstVisible)
                    // Non-positive timestamps and repeats of the last one leave labelText
                    // unchanged.
                    if (ts > 0 && ts != lastDate) {
                        lastDate = ts
                        date.time = ts * 1000L
                        labelText = dateFormat.format(date)
                    }
                }
            }
        }
        // Redraws on every call so the thumb tracks the finger even when the label lookup is
        // throttled.
        invalidate()
    }

    fun show() {
        // Animates only when hidden or not fully slid in; cancelling first and clearing the
        // listener replace any slide already running with a fresh 100 ms one.
        if (!visible || translationX != 0f) {
            visible = true
            animate().cancel()
            animate().setListener(null).translationX(0f).setDuration(100).start()
        }
    }

    /**
     * Places the thumb at the list's scroll fraction times the free track; e.g. offset 500, range
     * 3000, extent 1000, height 600 and a 100 px thumb give 500 / 2000 × 500 = 125.
     */
    fun syncWithScroll() {
        val scrollRange = recyclerView.computeVerticalScrollRange()
        val scrollExtent = recyclerView.computeVerticalScrollExtent()
        val scrollOffset = recyclerView.computeVerticalScrollOffset()

        // Content that fits hides the thumb at once, which also keeps the division below from
        // using a zero or negative span.
        if (scrollRange <= scrollExtent) {
            visible = false
            translationX = hiddenX
            return
        }

        val height = getHeight()
        val maxThumbTop = max(0f, height - thumbHeight)

        thumbOffset = (scrollOffset.toFloat() / (scrollRange - scrollExtent) * maxThumbTop)
            .coerceIn(0f, maxThumbTop)

        invalidate()
    }
}
