/*
 * Keeps an Activity together with the WindowInfoTracker used for its window layout info; the
 * constructor leaves consumer null and does not store the bridge.
 */
package app.window.tracking;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;

import bridge.LayoutBridge;

public final class WindowLayoutHolder {
   public final Activity activity;
   public Consumer consumer;
   public final WindowInfoTracker windowLayoutInfoTracker;

   public WindowLayoutHolder(Activity activity, LayoutBridge bridge, WindowInfoTracker tracker) {
	  this.activity = activity;
	  this.windowLayoutInfoTracker = tracker;
   }
}
