/*
 * Checks the three jobs of SavedStateRegistryImpl: handing out restored values, keeping registered
 * providers by key, and deciding which values can be saved. A restored list is consumed one
 * element per call, in order. Registrations under one key build a list that shrinks as each entry
 * is unregistered. canBeSaved accepts mutable states only when both their value and their policy
 * pass.
 */
package compose.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.saveable.SaveableStateRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import org.junit.Test;

public class SavedStateRegistryImplTest {

    @Test
    public void restoredValuesAreHandedOutOnceEachByKey() {
        LinkedHashMap<String, Object> restored = new LinkedHashMap<>();
        // A list under one key stands for several restored values, and each consume call takes the
        // next one. So with two items, the third call gets null.
        restored.put("list", Arrays.asList("first", "second"));
        SavedStateRegistryImpl registry = new SavedStateRegistryImpl(restored);
        assertEquals("first", registry.consumeRestoredStateForKey("list"));
        assertEquals("second", registry.consumeRestoredStateForKey("list"));
        assertNull(registry.consumeRestoredStateForKey("list"));
        // A registry built with null has nothing restored, and consuming from it gives null
        // instead of failing.
        assertNull(new SavedStateRegistryImpl(null).consumeRestoredStateForKey("list"));
    }

    @Test
    public void providersAreKeptByKeyUntilUnregistered() {
        SavedStateRegistryImpl registry = new SavedStateRegistryImpl(null);
        Function0 first = () -> "a";
        Function0 second = () -> "b";
        SaveableStateRegistry.Entry firstEntry = registry.register("key", first);
        SaveableStateRegistry.Entry secondEntry = registry.register("key", second);
        assertEquals(Arrays.asList(first, second), registry.pendingValues.get("key"));
        // Unregistering removes only that entry's provider. Once the last provider goes, the key
        // itself is removed, as the containsKey check shows.
        firstEntry.unregister();
        assertEquals(Collections.singletonList(second), registry.pendingValues.get("key"));
        secondEntry.unregister();
        assertFalse(registry.pendingValues.containsKey("key"));
        try {
            // A key made only of whitespace is refused with IllegalArgumentException.
            registry.register(" \t", first);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void onlyValuesABundleHoldsCanBeSaved() {
        SavedStateRegistryImpl registry = new SavedStateRegistryImpl(null);
        assertTrue(registry.canBeSaved("text"));
        assertTrue(registry.canBeSaved(42));
        assertTrue(registry.canBeSaved(SnapshotStateKt.mutableStateOf("text", SnapshotStateKt.structuralEqualityPolicy())));
        assertFalse(registry.canBeSaved(new Object()));
        // The value alone here is one that canBeSaved refuses, so this case does not separate
        // value from policy; the custom policy below does.
        assertFalse(registry.canBeSaved(SnapshotStateKt.mutableStateOf(new Object(), SnapshotStateKt.neverEqualPolicy())));
        SnapshotMutationPolicy custom = new SnapshotMutationPolicy() {
            @Override
            public boolean equivalent(Object a, Object b) {
                return false;
            }

            @Override
            public Object merge(Object previous, Object current, Object applied) {
                return null;
            }
        };
        // This is the same saveable text as the accepted state above, so only the custom policy
        // makes it refused.
        assertFalse(registry.canBeSaved(SnapshotStateKt.mutableStateOf("text", custom)));
    }
}
