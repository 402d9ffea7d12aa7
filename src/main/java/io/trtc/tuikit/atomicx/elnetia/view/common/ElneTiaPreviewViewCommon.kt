/*
 * Assembles a preview overlay inside the given host frame: the pager fills it, the header sits at
 * the top and the bottom bar at the bottom. They are added in that order, so the bars draw over
 * the pager. The host starts hidden. Tapping the pager flips the bars, and barsVisible remembers
 * their state so edit mode can hide them and restore them afterwards.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import album.picker.view.ClickHandler2
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore

class ElneTiaPreviewViewCommon(
    val host: FrameLayout,
    val store: ElneTiaStore,
    val headerView: View,
    val bottomBar: View
) {
    val pagerView: ElneTiaPreviewPagerView = ElneTiaPreviewPagerView(host.context, store)
    var barsVisible: Boolean = true

    init {
        host.visibility = View.GONE
        host.addView(pagerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        host.addView(headerView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
        ))
        host.addView(bottomBar, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        ))
        pagerView.setOnClickListener(ClickHandler2(8, this))
    }

    fun show() {
        // Each show starts with the bars visible, whatever state they were in when the overlay was
        // last hidden.
        showBars(true)
        host.visibility = View.VISIBLE
    }

    fun hide() {
        host.visibility = View.GONE
    }

    fun onEnterEditMode() {
        // barsVisible is left untouched here, so onExitEditMode restores the state the bars had
        // before editing.
        headerView.visibility = View.GONE
        bottomBar.visibility = View.GONE
    }

    fun onExitEditMode() {
        showBars(barsVisible)
    }

    private fun showBars(visible: Boolean) {
        barsVisible = visible
        headerView.visibility = if (visible) View.VISIBLE else View.GONE
        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
        pagerView.animateThumbnailListVisibility(if (visible) 1f else 0f, 0f)
    }

    companion object {
        @JvmStatic
        fun b(common: ElneTiaPreviewViewCommon, clicked: View) {
            // Each pager tap inverts barsVisible: visible bars hide and hidden bars reappear.
            common.showBars(!common.barsVisible)
        }
    }
}
