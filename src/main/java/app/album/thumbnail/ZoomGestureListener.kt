/*
 * Pinch-scale listener that passes scale and scale-end events to ZoomImageView's static handlers.
 * On scale begin it calls beginScale and stops the parent from intercepting touch events, so the
 * pinch stays with the image.
 */
package app.album.thumbnail

import android.view.ScaleGestureDetector

class ZoomGestureListener(val view: ZoomImageView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return ZoomImageView.handleScale(view, detector)
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        view.beginScale()
        val parent = view.parent
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        ZoomImageView.handleScaleEnd(view, detector)
    }
}
