/*
 * Holds a static composition local whose default value comes from a kind-0 StateFactory, which
 * yields null.
 */
package compose.state;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class DefaultStateHolder {
    public static final ProvidableCompositionLocal defaultState = CompositionLocalKt.staticCompositionLocalOf(new StateFactory(0));
}
