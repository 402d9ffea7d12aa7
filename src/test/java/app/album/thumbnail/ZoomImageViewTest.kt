/*
 * Puts a 200×100 bitmap in a 1000×1000 ZoomImageView and drives it with synthetic touch events. At
 * rest the image is fitted and centred. A double tap zooms in about the tap point while keeping
 * the image over the whole view, and a second double tap returns to the fitted matrix.
 */
package app.album.thumbnail

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZoomImageViewTest {
    private fun ZoomImageView.values() = FloatArray(9).also { displayMatrix.getValues(it) }

    private fun ZoomImageView.touch(action: Int, time: Long, x: Float, y: Float) {
        onTouchEvent(MotionEvent.obtain(0L, time, action, x, y, 0))
    }

    /**
     * Two down-up pairs 100 ms apart form the double tap, and the 500 ms idle lets whatever the
     * view posted to the main looper finish.
     */
    private fun ZoomImageView.doubleTap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, 0L, x, y)
        touch(MotionEvent.ACTION_UP, 50L, x, y)
        touch(MotionEvent.ACTION_DOWN, 150L, x, y)
        touch(MotionEvent.ACTION_UP, 200L, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun doubleTapZoomsInKeepsTheImageOnScreenAndZoomsBackOut() {
        val view = ZoomImageView(RuntimeEnvironment.getApplication())
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        // The fit scale is 1000 / 200 = 5, so the image is 500 tall and centred with (1000 − 500)
        // / 2 = 250 above it.
        assertEquals(5f, view.values()[Matrix.MSCALE_X], 0.01f)
        assertEquals(250f, view.values()[Matrix.MTRANS_Y], 0.01f)

        view.doubleTap(100f, 100f)
        assertEquals(12.5f, view.values()[Matrix.MSCALE_X], 0.01f)
        // 12.5 is 2.5 times the fit scale. Keeping x = 100 under the finger gives 100 − (100 − 0)
        // × 2.5 = −150.
        assertEquals(-150f, view.values()[Matrix.MTRANS_X], 0.01f)
        val top = view.values()[Matrix.MTRANS_Y]
        // At 100 × 12.5 = 1250 tall, the image must cover the whole 1000-pixel height.
        assertTrue(top <= 0f && top + 1250f >= 1000f)
        assertEquals(view.displayMatrix, view.imageMatrix)

        view.doubleTap(500f, 500f)
        assertEquals(5f, view.values()[Matrix.MSCALE_X], 0.01f)
        assertEquals(250f, view.values()[Matrix.MTRANS_Y], 0.01f)
    }
}
