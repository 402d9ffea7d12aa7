package album.picker.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(
    @JvmField val radius: Float,
    @JvmField val mode: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            // Starts the rect above the view so only the bottom corners are rounded.
            0 -> outline.setRoundRect(0, -radius.toInt(), view.width, view.height, radius)
            1 -> outline.setRoundRect(0, 0, view.width, view.height, radius)
            else -> outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
