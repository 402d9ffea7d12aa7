/*
 * Checks the ToolListener callbacks of a JalroNo bar created in pen mode. A click on its first
 * child, then two clicks on the first colour view, must report the eraser and then exactly one
 * colour, with no eraser-deselected call, and must leave the indicator hidden.
 */
package app.bridge

import android.app.Activity
import android.view.View
import app.jalrono.BrushMode
import app.jalrono.JalroNo
import app.jalrono.MosaicShape
import app.jalrono.ToolListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwatchClickListenerTest {
    @Test
    fun tappingTheChosenColourWhileErasingGoesBackToThePen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = ArrayList<String>()
        val bar = JalroNo(activity, BrushMode.PEN, object : ToolListener {
            override fun onColorSelected(color: Int) { events.add("colour $color") }
            override fun onEraserSelected() { events.add("eraser") }
            override fun onEraserDeselected() { events.add("pen") }
            override fun onMosaicShapeSelected(shape: MosaicShape) {}
        })
        // Anything the bar reported while being built is dropped, so only the clicks below are
        // counted.
        events.clear()
        bar.getChildAt(0).performClick()
        bar.colorViews[0].performClick()
        bar.colorViews[0].performClick()
        assertEquals(listOf("eraser", "colour ${bar.colors[0]}"), events)
        assertEquals(View.GONE, bar.indicator.visibility)
    }
}
