/*
 * Hosts the crop screen: a full-size CropOverlayView that owns the crop rect, and a bottom bar
 * with close, rotate, reset and confirm controls. The overlay calls scaleCropRect whenever it
 * refits its rect. scaleCropRect moves and scales the editor's display rect to follow, then copies
 * the editor's content rect back as the overlay's drag limit. Touches the overlay declines reach
 * onTouchEvent and go to the editor. After each gesture, dispatchTouchEvent re-checks
 * hasCropChanged for the reset control and schedules the overlay's mask and grid tasks.
 */
package app.crop

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.elnetia.edit.ScaleUpdateAction
import app.elnetia.edit.ZoomLayout

import apkmanager.stringen.v1.StringDecoder as H4951928d

import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class CropLayout(
    context: Context,
    val editor: ZoomLayout,
    val listener: CropApplier,
    val controlListener: CropCallback
) : FrameLayout(context) {

    val cropView = CropOverlayView(context, this)
    var rotationDegrees: Int = 0
    val tipView = TextView(context)

    init {
        // Must be set before the overlay's first layout, because onLayout calls
        // resetCropToContent, which fills the bounds when no origin is known.
        val rect = editor.initContentLayout
        if (rect != null) {
            cropView.setOriginPreviewRect(rect)
        }
        val cropViewParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        addView(cropView, cropViewParams)

        val token = H4951928d._se_v1("").intern()
        val paddingH = ElneTiaDimens.dimension(context, token, 1, 16).toInt()
        val paddingV = ElneTiaDimens.dimension(context, token, 1, 30).toInt()

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Fades from transparent to about 40% black downward, keeping the white controls
            // readable over the image.
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, Color.argb(100, 0, 0, 0))
            )
            setPadding(paddingH, 0, paddingH, paddingV)
            isClickable = false
            isFocusable = false
            // Touches that no control takes are consumed here, so presses on the gaps between
            // controls never reach the overlay or fall through to the editor.
            setOnTouchListener { _, _ -> true }
        }

        val closeButton = createIconButton(R.drawable.ic_arrow_left, CropSessionEndLambda(this))
        root.addView(closeButton)

        // The three weighted spacers share the free width equally, spreading the four controls
        // across the bar.
        val spacerLeft = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
            )
        }
        root.addView(spacerLeft)

        val rotateButton = createIconButton(R.drawable.ic_rotate, RotateCropLambda(this))
        root.addView(rotateButton)

        val spacerRight = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
            )
        }
        root.addView(spacerRight)

        val translatedOrigin = context.getString(R.string.albumpickercore_crop_reset)
        val paddingText = ElneTiaDimens.dimension(context, token, 1, 12).toInt()
        // Disabled text is white at alpha 102 of 255, about 40%, so the reset label looks dimmed
        // while there is nothing to reset.
        val textColor = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(Color.argb(102, 255, 255, 255), Color.WHITE)
        )
        tipView.apply {
            text = translatedOrigin
            setTextColor(textColor)
            textSize = 14f
            setPadding(paddingText, paddingText, paddingText, paddingText)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            isEnabled = false
            // Reset clears the rotation and calls listener.applyCrop. It re-reads the editor's
            // initial content rect before resetCropToContent, because that method fits the crop to
            // whatever origin rect is stored. The control then stays disabled until a touch
            // re-checks hasCropChanged.
            setOnClickListener {
                cropView.cancelAnimation()
                rotationDegrees = 0
                listener.applyCrop()
                editor.initContentLayout?.let { cropView.setOriginPreviewRect(it) }
                cropView.resetCropToContent()
                cropView.invalidate()
                isEnabled = false
            }
        }
        root.addView(tipView)

        val spacerRight2 = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
            )
        }
        root.addView(spacerRight2)

        val confirmButton = createIconButton(R.drawable.ic_arrow_right, ApplyCropLambda(this))
        root.addView(confirmButton)

        // Uses the same dimension arguments as the overlay's bottom padding, so the overlay's crop
        // bounds end where this bar begins.
        val barHeight = ElneTiaDimens.dimension(context, token, 1, 100).toInt()
        val barParams = LayoutParams(
            LayoutParams.MATCH_PARENT, barHeight
        ).apply {
            gravity = Gravity.BOTTOM
        }
        addView(root, barParams)
    }

    /**
     * The square side is the icon size plus padding on both sides; if they resolve to 24 and 12
     * pixels, the side is 12*2+24 = 48.
     */
    fun createIconButton(iconRes: Int, onClick: () -> Unit): ImageView {
        val token = H4951928d._se_v1("").intern()
        val size = ElneTiaDimens.dimension(context, token, 1, 24).toInt()
        val padding = ElneTiaDimens.dimension(context, token, 1, 12).toInt()
        return ImageView(context).apply {
            setImageDrawable(context.getDrawable(iconRes))
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            val dim = padding * 2 + size
            layoutParams = LinearLayout.LayoutParams(dim, dim)
            setOnClickListener { onClick() }
        }
    }

    // Scales the image around the pivot, then shifts it by the given offset;
    // animated when post is true, applied at once otherwise.
    fun scaleCropRect(
        pivotX: Float,
        pivotY: Float,
        scaleFactor: Float,
        postX: Int,
        postY: Int,
        post: Boolean
    ) {
        editor.setLimitRect(cropView.getCropRect())
        val displayRect = editor.displayRect
        val pivot = PointF(pivotX, pivotY)
        // Animated path: the target rect is computed from a copy of the display rect, and the
        // editor animates to it while the scale goes from scale to scale * scaleFactor. Nothing
        // runs when both are already nearly equal.
        if (post) {
            if (editor.contentRect != null) {
                val fromRect = RectF(displayRect)
                // Each edge maps to pivot + (edge - pivot) * scaleFactor - offset; left 100, pivot
                // 0, scaleFactor 2 and postX 50 give 200 - 50 = 150.
                val left = fromRect.left * scaleFactor + pivot.x - pivot.x * scaleFactor - postX
                val top = fromRect.top * scaleFactor + pivot.y - pivot.y * scaleFactor - postY
                val right = fromRect.right * scaleFactor + pivot.x - pivot.x * scaleFactor - postX
                val bottom =
                    fromRect.bottom * scaleFactor + pivot.y - pivot.y * scaleFactor - postY
                val toRect = RectF(left, top, right, bottom)
                val scale = editor.scale
                val targetScale = scale * scaleFactor
                if (!ZoomLayout.isRectNearlyEqual(
                        fromRect,
                        toRect
                    ) || !(abs(scale - targetScale) < 0.0001f)
                ) {
                    editor.animateTransform(
                        fromRect,
                        toRect,
                        scale,
                        targetScale,
                        ScaleUpdateAction(editor, targetScale)
                    )
                }
            }
        } else {
            // Immediate path: scales the display rect around the pivot, multiplies the editor
            // scale and applies it, then shifts by the negated offsets and applies again.
            if (editor.contentRect != null) {
                displayRect.set(
                    displayRect.left * scaleFactor + pivot.x - pivot.x * scaleFactor,
                    displayRect.top * scaleFactor + pivot.y - pivot.y * scaleFactor,
                    displayRect.right * scaleFactor + pivot.x - pivot.x * scaleFactor,
                    displayRect.bottom * scaleFactor + pivot.y - pivot.y * scaleFactor
                )
                editor.scale *= scaleFactor
                editor.applyDisplayRect()
            }
            if (editor.contentRect != null) {
                displayRect.offset(-postX.toFloat(), -postY.toFloat())
                editor.applyDisplayRect()
            }
        }
        cropView.limitRect = editor.contentRect
    }

    /**
     * Changed means a rotation that is not a multiple of 360 (-90 normalises to 270), or any crop
     * edge 2 or more pixels from the matching content-rect edge. Without a content rect and
     * without rotation, it reports no change.
     */
    fun hasCropChanged(): Boolean {
        val normalized = (rotationDegrees + 360) % 360
        if (normalized != 0) return true
        val rect = cropView.getCropRect()
        val contentRect = editor.contentRect ?: return false
        return !(abs(rect.left - contentRect.left) < 2 && abs(rect.right - contentRect.right) < 2 && abs(
            rect.top - contentRect.top
        ) < 2 && abs(rect.bottom - contentRect.bottom) < 2)
    }

    /**
     * When the overlay declines a DOWN, it has already cleared its mask and shown its grid but
     * receives no UP. For gestures that go on to the editor, the scheduling here is what restores
     * them. The reset control's state is posted, so it is computed after this dispatch returns.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
            post { tipView.isEnabled = hasCropChanged() }
        }
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            cropView.mainHandler.postDelayed(cropView.restoreMaskTask, 1000)
            cropView.mainHandler.postDelayed(cropView.hideGridTask, 4000)
            cropView.limitRect = editor.contentRect
        }
        return result
    }

    /**
     * Reached when no child consumes the event, such as a DOWN away from every crop edge; the
     * event is forwarded to the editor.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return editor.dispatchTouchEvent(event)
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
