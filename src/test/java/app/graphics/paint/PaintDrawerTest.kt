/*
 * Checks that PaintDrawer draws a filled rectangle in the requested colour and size onto the
 * canvas it is given through its params. Robolectric's legacy graphics mode is used so that the
 * drawn shapes can be read back.
 */
package app.graphics.paint

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.canvas.FocusChangeListener
import app.canvas.PaintFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PaintDrawerTest {

    @Test
    fun filledRectIsDrawnInItsColourAndSizeOnTheContextCanvas() {
        val canvas = Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))
        val drawer = PaintDrawer()
        // The canvas reaches the drawer only through this FocusChangeListener assignment.
        drawer.params.colorFilter = FocusChangeListener(canvas)
        // Packs width 8 into the high 32 bits and height 5 into the low 32 bits as float bit
        // patterns. The mask stops a negative float's bits from sign-extending into the high half.
        val size = (8f.toRawBits().toLong() shl 32) or (5f.toRawBits().toLong() and 0xffffffffL)

        drawer.drawRect(PaintFactory.toColor(Color.RED), size, DrawStyle.FILL)

        // The rectangle starts at the origin, and its filter-bitmap flag must also be set.
        val rect = shadowOf(canvas).getDrawnRect(0)
        assertEquals(listOf(0f, 0f, 8f, 5f), listOf(rect.left, rect.top, rect.right, rect.bottom))
        assertEquals(Color.RED, rect.paint.color)
        assertTrue(rect.paint.isFilterBitmap)
    }
}
