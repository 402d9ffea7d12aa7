/*
 * Save-side contract that checks savability, registers keyed value providers and hands out
 * restored values by key.
 */
package compose.state;

import androidx.compose.runtime.saveable.SaveableStateRegistry;

import kotlin.jvm.functions.Function0;

public interface StateRegistry {
    boolean canBeSaved(Object value);
    Object consumeRestoredStateForKey(String key);
    SaveableStateRegistry.Entry register(String key, Function0 provider);
}
