/*
 * Static Java-callable get and set for a View's transition alpha.
 */
package com.bumptech.glide

import android.view.View

object ViewAlpha {
  @JvmStatic
  fun getTransitionAlpha(view: View): Float = view.transitionAlpha

  @JvmStatic
  fun setTransitionAlpha(view: View, alpha: Float) {
    view.transitionAlpha = alpha
  }
}
