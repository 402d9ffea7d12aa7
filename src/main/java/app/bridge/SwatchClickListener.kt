/*
 * Handles a tap on the colour swatch at index, for the text-edit overlay in mode 0 or a JalroNo
 * toolbar otherwise. On the overlay, it moves the highlight from the old swatch to this one and
 * recolours the input text. On the toolbar, it redraws every swatch, hides the indicator and
 * reports the new colour.
 */
package app.bridge

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.jalrono.JalroNo

class SwatchClickListener(
    private val container: ViewGroup,
    private val index: Int,
    private val clickMode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickMode) {
            0 -> {
                val overlay = container as TextEditOverlay
                val colors = overlay.colors; val views = overlay.colorViews
                // An out-of-range index ignores the tap.
                if (index < 0 || index >= views.size) return
                val prev = overlay.selectedColorIndex
                // The old swatch is redrawn unselected before the selection index changes.
                if (prev < views.size) views[prev].background = overlay.createSwatchDrawable(colors[prev], false)
                overlay.selectedColorIndex = index
                if (index < views.size) views[index].background = overlay.createSwatchDrawable(colors[index], true)
                val color = colors[overlay.selectedColorIndex]
                overlay.inputField.setTextColor(run {
                    var tc = color
                    if (overlay.active) {
                        val lum = 0.299*Color.red(color)+0.587*Color.green(color)+0.114*Color.blue(color)
                        tc = if (lum > 150) -16777216 else -1
                    }
                    tc
                })
                overlay.updateTextBackground()
            }
            else -> {
                val toolbar = container as JalroNo
                val colors = toolbar.colors; val views = toolbar.colorViews
                if (index < 0 || index >= views.size) return
                // Re-tapping the current swatch does nothing unless showSelection is set. Clearing
                // showSelection first makes the loop draw index as selected and hides the
                // indicator.
                if (toolbar.showSelection || index != toolbar.selectedIndex) {
                    toolbar.showSelection = false; toolbar.selectedIndex = index
                    for (i in views.indices) views[i].background = toolbar.createColorDrawable(colors[i], i == toolbar.selectedIndex && !toolbar.showSelection)
                    toolbar.indicator.visibility = if (toolbar.showSelection) View.VISIBLE else View.GONE
                    // The listener hears only real selection changes.
                    toolbar.listener.onColorSelected(colors[index])
                }
            }
        }
    }
}
