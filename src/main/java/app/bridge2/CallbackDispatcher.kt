/*
 * Stores the status-bar top inset from each insets pass in a shared IntRef, then reposts a
 * Runnable on the view to act on it, and passes the insets on unchanged. LayoutRefreshTask takes
 * an IntRef and is a Runnable of this shape.
 */
package app.bridge2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val task: Any?,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (state as Ref.IntRef).element = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val job = task as Runnable
        // Dropping any pending post first leaves at most one queued run, however often insets
        // arrive.
        v.removeCallbacks(job)
        v.post(job)
        return insets
    }
}
