/*
 * Has the same shape as SharedStateHolderOne, but the static composition local's default factory
 * is a StateFactory built with 2.
 */
package app.compose.state;

import compose.state.StateFactory;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class SharedStateHolderTwo {
   public static final ProvidableCompositionLocal sharedStateTwo;

   static {
      sharedStateTwo = CompositionLocalKt.staticCompositionLocalOf(new StateFactory(2));
   }
}
