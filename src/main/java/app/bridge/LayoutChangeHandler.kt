/*
 * Keeps a view's layout-dependent work current after each layout pass. One mode redraws a text
 * overlay's background; the other re-posts a LayoutRefreshTask. applyLayoutPadding seeds a shared
 * IntRef with the status-bar top inset and gives that state and task to a CallbackDispatcher
 * installed as the insets listener. It then reruns the task after every layout change.
 */
package app.bridge

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.bridge2.CallbackDispatcher
import app.layout.LayoutRefreshTask
import com.bumptech.glide.d_2
import kotlin.jvm.internal.Ref

class LayoutChangeHandler(
    private val jobMode: Int,
    private val target: Any
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
        when (jobMode) {
            0 -> { (target as TextEditOverlay).updateTextBackground() }
            // Removing the task before posting leaves at most one pending run from this handler,
            // however many layout passes arrive.
            1 -> { val job = target as LayoutRefreshTask; v!!.removeCallbacks(job); v.post(job) }
        }
    }
}

fun d_2.Companion.applyLayoutPadding(view: View, insetType: Int) {
    val state = Ref.IntRef()
    val rootInsets = ViewCompat.getRootWindowInsets(view)
    val insets = if (rootInsets != null) rootInsets.getInsets(WindowInsetsCompat.Type.statusBars()) else null
    // Stays 0 when the view has no root insets yet, such as before it is attached.
    state.element = insets?.top ?: 0
    val callback = LayoutRefreshTask(view, state, insetType, 0)
    ViewCompat.setOnApplyWindowInsetsListener(view, CallbackDispatcher(1, state, callback))
    view.addOnLayoutChangeListener(LayoutChangeHandler(1, callback))
}

fun d_2.Companion.d(view: View, insetType: Int) = applyLayoutPadding(view, insetType)
