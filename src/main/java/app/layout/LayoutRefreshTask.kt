/*
 * Sets a view's top margin to the status-bar inset held in a shared IntRef plus a fixed extra
 * amount; CallbackDispatcher fills such an IntRef.
 */
package app.layout

import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

class LayoutRefreshTask(
    @JvmField val view: View,
    @JvmField val statusBarTop: Ref.IntRef,
    @JvmField val extraTop: Int,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        // Views whose params are null or carry no margins are left alone.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val top = statusBarTop.element + extraTop
        // Reassigning layoutParams requests a new layout, so it happens only on change. An inset
        // of 63 plus an extra 16 gives a top margin of 79.
        if (params.topMargin != top) {
            params.topMargin = top
            view.layoutParams = params
        }
    }
}
