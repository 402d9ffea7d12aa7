package io.trtc.tuikit.atomicx.elnetia.view.common

import android.view.View
import android.view.ViewParent

import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView

import app.album.thumbnail.VideoPreview

// Any kind left passes the long click up to the pager.
class DispatchingLongClickListener(
  val kind: Int,
  val target: Any
) : View.OnLongClickListener {

  override fun onLongClick(v: View): Boolean {
    return when (kind) {
      else -> {
        val preview = target as VideoPreview
        // Find the nearest enclosing preview pager and let it handle the long click.
        var parent: ViewParent? = preview.parent
        var pager: View? = null
        while (parent != null) {
          if (parent is ElneTiaPreviewPagerView) {
            pager = parent
            break
          }
          parent = parent.parent
        }
        pager?.performLongClick()
        true
      }
    }
  }
}
