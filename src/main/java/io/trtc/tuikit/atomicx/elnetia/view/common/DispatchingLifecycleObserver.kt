/*
 * Each branch casts the target with `as` to the type its kind expects, so a target of the wrong
 * type for its kind throws ClassCastException on the first lifecycle event.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import v2.ForegroundTracker

// Kind 0 forwards to the main view; any other kind updates a foreground tracker.
class DispatchingLifecycleObserver(
  val kind: Int,
  val target: Any
) : LifecycleEventObserver {

  override fun onStateChanged(
    source: LifecycleOwner,
    event: Lifecycle.Event
  ) {
    when (kind) {
      0 -> ElneTiaMainViewCommon.handleLifecycleEvent(target as ElneTiaMainViewCommon, source, event)
      else -> {
        val t = target as ForegroundTracker
        // Only ON_START and ON_STOP change the flag, so ON_PAUSE and ON_RESUME leave it as it was,
        // and before the first ON_START it keeps the tracker's own initial value.
        when (event) {
          Lifecycle.Event.ON_START -> t.isForeground = true
          Lifecycle.Event.ON_STOP -> t.isForeground = false
          else -> {}
        }
      }
    }
  }
}
