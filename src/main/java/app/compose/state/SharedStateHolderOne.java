/*
 * Exposes a static composition local whose default value comes from a StateFactory built with 1.
 */
package app.compose.state;

import compose.state.StateFactory;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class SharedStateHolderOne {
   public static final ProvidableCompositionLocal sharedStateOne = CompositionLocalKt.staticCompositionLocalOf(new StateFactory(1));
}
