/*
 * Pans the zoom state's display rectangle while the user drags with one finger, and swallows
 * flings so they cause no movement.
 */
package app.elnetia.edit

import android.view.GestureDetector
import android.view.MotionEvent

class CropGestureListener(private val state: ZoomLayout) : GestureDetector.SimpleOnGestureListener() {

		override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
			// A jump of more than 300 px in one event is dropped without moving anything, and so
			// is any scroll while a pinch is marked as interacting.
			if (state.interacting || kotlin.math.abs(distanceX) > 300 || kotlin.math.abs(distanceY) > 300) {
				return true
			}
			state.contentRect ?: return false
			// Scroll distances are the previous position minus the current one, so negating them
			// makes the content follow the finger.
			state.displayRect.offset(-distanceX, -distanceY)
			state.applyDisplayRect()
			return false
		}

		override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
			return true
		}
	}
