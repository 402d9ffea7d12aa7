/*
 * Handles pinch gestures on the zoom state. Each step scales the display rectangle about the
 * fingers' focus point, keeps the total scale within bounds, and pans by how far the focus has
 * moved. When the limit is the initial content layout, it also pushes the rectangle back over
 * those bounds. While a pinch is active, the interacting flag makes CropGestureListener ignore
 * scrolls.
 */
package app.elnetia.edit

import android.view.ScaleGestureDetector
import album.compress.MiscHelpers
import kotlin.math.abs

class ScaleListener(private val state: ZoomLayout) : ScaleGestureDetector.OnScaleGestureListener {

		override fun onScale(detector: ScaleGestureDetector): Boolean {
			val factor = detector.scaleFactor
			// A NaN or infinite factor skips the whole step but still returns true.
			if (!factor.isNaN() && !factor.isInfinite()) {
				
				// Limit the step so the total scale stays between the minimum and 4x
				var v = MiscHelpers.scaleOffset(factor, 1f, 0.85f, 1f)
				val newScale = v * state.scale
				// The rects are compared by value. The floor is 0.5 while limited to the initial
				// layout and 0.1 otherwise.
				val minScale = if (state.limitRect == state.initContentLayout) 0.5f else 0.1f
				// Example: at scale 0.6, a step of 0.5 would give 0.3, which is below 0.5, so v
				// becomes 0.5 / 0.6 ≈ 0.833 and the scale lands exactly on 0.5.
				if (newScale < minScale) {
					v = minScale / state.scale
				} else if (newScale > 4f) {
					v = 4f / state.scale
				}
				
				// This is the focus movement since the last event, so moving both fingers together
				// pans the image.
				val targetOffsetX = detector.focusX - state.gesturePivotX
				val targetOffsetY = detector.focusY - state.gesturePivotY
				
				val display = state.displayRect
				val absoluteDx = detector.focusX
				val absoluteDy = detector.focusY
				
				state.contentRect?.let {
					// Steps within 0.0001 of 1 leave the rect and the scale untouched.
					if (abs(v - 1f) >= 0.0001f) {
						v.apply {
							// Each edge becomes focus + (edge − focus) × v. With focus 100, left 0
							// and v 2, the new left is −100.
							display.set(
								absoluteDx + display.left * this - absoluteDx * this,
								absoluteDy + display.top * this - absoluteDy * this,
								absoluteDx + display.right * this - absoluteDx * this,
								absoluteDy + display.bottom * this - absoluteDy * this
							)
							state.scale *= this
						}
					}
					if (targetOffsetX != 0f || targetOffsetY != 0f) {
						display.offset(targetOffsetX, targetOffsetY)
					}
					state.applyDisplayRect()
				}
				
				// The pivot is updated even when contentRect is null, so the next pan offset is
				// measured from here.
				state.gesturePivotX = detector.focusX
				state.gesturePivotY = detector.focusY
				
				// Shift the display rect back so it keeps covering the initial bounds
				if (state.limitRect == state.initContentLayout) {
					val limit = state.initContentLayout ?: return true
					val d = state.displayRect
					// The rect is only shifted on an axis where it is at least as large as the
					// limit. Example: limit 0..1000 and rect 50..1150 give dx = −50, closing the
					// gap on the left.
					val dx: Float = if (d.width() >= limit.width()) {
						if (d.left > limit.left) {
							limit.left - d.left
						} else {
							if (d.right < limit.right) {
								limit.right - d.right
							} else {
								0f
							}
						}
					} else {
						0f
					}
					
					val dy: Float = if (d.height() >= limit.height()) {
						if (d.top > limit.top) {
							limit.top - d.top
						} else if (d.bottom < limit.bottom) {
							limit.bottom - d.bottom
						} else {
							0f
						}
					} else {
						0f
					}
					
					if (dx != 0f || dy != 0f) {
						d.offset(dx, dy)
						state.applyDisplayRect()
					}
				}
			}
			return true
		}

		override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
			state.cancelAnimation()
			// Marking the gesture active makes CropGestureListener drop scroll events until the
			// flag is cleared.
			state.interacting = true
			// Seeding the pivot here makes the first onScale compute a zero pan offset.
			state.gesturePivotX = detector.focusX
			state.gesturePivotY = detector.focusY
			return true
		}

		override fun onScaleEnd(detector: ScaleGestureDetector) {
			// The 200 ms delay keeps scrolls ignored briefly after the pinch ends. With no
			// handler, the flag is not cleared here.
			state.handler?.postDelayed({ state.interacting = false }, 200)
		}
	}
