/*
 * Holds the views and animators of a drop-down album panel. calculatePanelRect places the panel
 * just below an album view inside the container, or uses fixed bounds when they are given. hide
 * slides the list up by the content height while the mask fades to zero. The isVisible and
 * isAnimating flags stop hide from starting while the panel is already hidden or still moving.
 */
package album.picker.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import animator.AnimatorEndListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore

class AlbumListOverlay(
    val context: Context,
    val store: ElneTiaStore,
    val bounds: Rect?,
    val visibilityListener: VisibilityListener
) {

    fun interface VisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    companion object {
        /**
         * Copies the rect into margins and size, so the view's layoutParams must be
         * FrameLayout.LayoutParams or the cast throws; Rect(0, 120, 1080, 1920) gives margins 0
         * and 120 and a size of 1080 by 1800.
         */
        fun applyRect(view: View, rect: Rect) {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = rect.left
            params.topMargin = rect.top
            params.width = rect.width()
            params.height = rect.height()
            view.requestLayout()
        }
    }

    var container: FrameLayout? = null
    var overlayLayout: FrameLayout? = null
    var anchorView: View? = null
    var contentContainer: FrameLayout? = null
    var recyclerView: RecyclerView? = null
    var maskView: View? = null
    var adapter: AlbumAdapter? = null
    var isVisible: Boolean = false
    var isAnimating: Boolean = false
    /**
     * Each animator is kept so that starting a new one cancels any that is still running.
     */
    var slideAnimator: ValueAnimator? = null
    var fadeAnimator: ValueAnimator? = null

    fun calculatePanelRect(view: View?): Rect {
        if (bounds != null) return bounds

        // Without a container a warning is logged and an empty Rect is returned.
        val container = this.container ?: run {
            Log.w(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern())
            return Rect()
        }
        // With no view passed and no anchorView, offsetY is 0 and the panel fills the whole
        // container.
        val albumView = view ?: anchorView
        // The area starts right below the album view, relative to the container
        val offsetY = if (albumView != null) {
            val location1 = IntArray(2)
            val location2 = IntArray(2)
            albumView.getLocationOnScreen(location1)
            container.getLocationOnScreen(location2)
            // Album view top at 200 on screen, height 100, container top at 150: offsetY = 200 +
            // 100 - 150 = 150.
            location1[1] + albumView.height - location2[1]
        } else 0
        return Rect(0, offsetY, container.width, container.height)
    }

    fun animateAlpha(view: View, start: Float, end: Float) {
        fadeAnimator?.cancel()
        fadeAnimator = ValueAnimator.ofFloat(start, end).apply {
            duration = 300
            addUpdateListener(ViewAnimatorUpdater(view, 1))
            this.start()
        }
    }

    fun animateTranslationY(view: RecyclerView, start: Float, end: Float, onEnd: () -> Unit) {
        slideAnimator?.cancel()
        slideAnimator = ValueAnimator.ofFloat(start, end).apply {
            duration = 300
            addUpdateListener(ViewAnimatorUpdater(view, 0))
            addListener(AnimatorEndListener(onEnd))
            this.start()
        }
    }

    fun hide() {
        val overlay = overlayLayout ?: return
        val contentContainer = contentContainer ?: return
        val recyclerView = recyclerView ?: return
        val maskView = maskView ?: return
        // Both flags are set before the animations start, so a second call during the slide
        // returns here.
        if (!isVisible || isAnimating) return

        isVisible = false
        isAnimating = true
        // The listener hears of the change when the slide starts, not when it finishes.
        visibilityListener.onVisibilityChanged(false)
        // A content height of 800 gives -800, which moves the list fully above the panel.
        val targetY = -contentContainer.height.toFloat()
        animateTranslationY(recyclerView, 0f, targetY, AlphaResetAction(overlay, recyclerView, this))
        // The fade starts from the mask's current alpha, so a mask that is still fading in
        // continues without a jump.
        animateAlpha(maskView, maskView.alpha, 0f)
    }
}
