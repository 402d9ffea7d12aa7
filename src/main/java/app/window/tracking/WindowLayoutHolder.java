package app.window.tracking;

import android.app.Activity;

import androidx.window.layout.p;

import bridge.LayoutBridge;

public final class WindowLayoutHolder {
   public final Activity activity;
   public p consumer;
   public final androidx.window.layout.l_2 windowLayoutInfoTracker;

   public WindowLayoutHolder(Activity activity, LayoutBridge bridge, androidx.window.layout.l_2 tracker) {
	  this.activity = activity;
	  this.windowLayoutInfoTracker = tracker;
   }
}
