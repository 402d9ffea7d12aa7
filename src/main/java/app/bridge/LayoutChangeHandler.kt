package app.bridge

import android.view.View
import app.codec2.DispatchTask
import app.layout.LayoutRefreshTask
import com.google.android.material.carousel.CarouselLayoutManager

class LayoutChangeHandler(
    private val jobMode: Int,
    private val target: Any
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
        when (jobMode) {
            0 -> { (target as TextEditOverlay).updateTextBackground() }
            1 -> { val job = target as LayoutRefreshTask; v!!.removeCallbacks(job); v.post(job) }
            else -> {
                val carousel = target as CarouselLayoutManager
                if (l != oldL || t != oldT || r != oldR || b != oldB) {
                    v!!.post(DispatchTask(20, carousel))
                }
            }
        }
    }
}
