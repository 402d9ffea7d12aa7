/*
 * On each touch-down, asks the parent not to intercept the gesture. Returning false lets the
 * view's own touch handling still run.
 */
package album.picker.view

import android.view.MotionEvent
import android.view.View

class TouchAction(@JvmField val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }
}
