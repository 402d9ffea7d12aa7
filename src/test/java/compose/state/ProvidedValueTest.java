/*
 * Checks how ProvidedValue ties a remembered value to a SavedStateRegistryImpl. onRemembered
 * registers a provider under the value's key that runs the ValueCheck on the current value, and
 * onForgotten removes the provider again. The registry refuses two things with
 * IllegalArgumentException: a value the check turns into something it cannot save, and a second
 * onRemembered while the first registration stands.
 */
package compose.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.Test;

public class ProvidedValueTest {

    @Test
    public void rememberedValueIsRegisteredThroughItsCheckUntilForgotten() {
        SavedStateRegistryImpl registry = new SavedStateRegistryImpl(null);
        ValueCheck saver = (holder, value) -> value + "!";
        ProvidedValue holder = new ProvidedValue(saver, registry, "key", "value", new Object[0]);
        holder.onRemembered();
        // The provider is read straight from the registry's pendingValues list for the key, where
        // it is the first entry.
        Function0 provider = (Function0) ((List) registry.pendingValues.get("key")).get(0);
        holder.value = "changed";
        // The check saw "changed", not "value", so the provider reads the field when it is called
        // rather than when it was registered.
        assertEquals("changed!", provider.invoke());
        holder.onForgotten();
        assertNull(registry.pendingValues.get("key"));
    }

    @Test
    public void valuesTheRegistryCannotSaveAreRefused() {
        SavedStateRegistryImpl registry = new SavedStateRegistryImpl(null);
        ProvidedValue unsaveable = new ProvidedValue((holder, value) -> new Object(), registry, "key", "value", new Object[0]);
        try {
            unsaveable.onRemembered();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        ProvidedValue twice = new ProvidedValue((holder, value) -> value, registry, "key", "value", new Object[0]);
        // The first registration is still in place, so the second onRemembered is refused.
        twice.onRemembered();
        try {
            twice.onRemembered();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
