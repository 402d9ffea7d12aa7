/*
 * Implements StateRegistry as a keyed store of save providers plus a one-shot store of restored
 * values. Providers registered under the same key accumulate in a list, and each returned entry
 * removes only its own provider. consumeRestoredStateForKey hands out restored values front to
 * back per key. canBeSaved accepts only values of the types a Bundle can hold.
 */
package compose.state;

import android.os.Binder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.collection.MutableScatterMap;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.snapshots.SnapshotMutableState;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;

public final class SavedStateRegistryImpl implements StateRegistry {
    /**
     * Created on the first register call, this maps each key to the list of providers registered
     * under it.
     */
    public MutableScatterMap pendingValues;
    public final MutableScatterMap restoredValues;

    /**
     * A null or empty map leaves restoredValues null, so every later lookup returns null; each
     * stored value must be a List, because consumeRestoredStateForKey casts it.
     */
    public SavedStateRegistryImpl(LinkedHashMap restored) {
        MutableScatterMap values = null;
        if (restored != null && !restored.isEmpty()) {
            values = new MutableScatterMap(restored.size());
            for (Map.Entry entry : (Set<Map.Entry>) restored.entrySet()) {
                values.set(entry.getKey(), entry.getValue());
            }
        }
        this.restoredValues = values;
    }

    @Override // compose.state.StateRegistry
    public final SaveableStateRegistry.Entry register(String key, Function0 provider) {
        int length = key.length();
        // The key is accepted as soon as one character is not blank.
        for (int i = 0; i < length; i++) {
            if (!CharsKt.isWhitespace(key.charAt(i))) {
                MutableScatterMap providers = this.pendingValues;
                if (providers == null) {
                    providers = new MutableScatterMap();
                    this.pendingValues = providers;
                }
                Object existing = providers.get(key);
                if (existing == null) {
                    existing = new ArrayList();
                    providers.set(key, existing);
                }
                ((List) existing).add(provider);
                MutableScatterMap registered = providers;
                // Unregistering takes the list out, drops this provider and puts the list back
                // only if others remain, so a key with no providers leaves the map.
                return () -> {
                    List list = (List) registered.remove(key);
                    if (list != null) {
                        list.remove(provider);
                        if (!list.isEmpty()) {
                            registered.set(key, list);
                        }
                    }
                };
            }
        }
        // Reached only when the key is empty or made entirely of whitespace.
        throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }

    @Override // compose.state.StateRegistry
    public final boolean canBeSaved(Object value) {
        return canBeSavedToBundle(value);
    }

    private static boolean canBeSavedToBundle(Object value) {
        if (value instanceof SnapshotMutableState) {
            SnapshotMutableState state = (SnapshotMutableState) value;
            // Mutable state counts as savable only with one of the three standard policies, and
            // then only if its current value is null or itself savable, which is checked
            // recursively.
            if (state.getPolicy() == SnapshotStateKt.neverEqualPolicy() || state.getPolicy() == SnapshotStateKt.structuralEqualityPolicy() || state.getPolicy() == SnapshotStateKt.referentialEqualityPolicy()) {
                Object stateValue = state.getValue();
                return stateValue == null || canBeSavedToBundle(stateValue);
            }
            return false;
        }
        // Function objects that are also Serializable are refused, even though they would pass the
        // Serializable test below.
        if (value instanceof Function && value instanceof Serializable) {
            return false;
        }
        // Any other value is savable only if it is an instance of one of these seven types; null
        // matches none of them, so it returns false.
        for (Class type : new Class[] {Serializable.class, Parcelable.class, String.class, SparseArray.class, Binder.class, Size.class, SizeF.class}) {
            if (type.isInstance(value)) {
                return true;
            }
        }
        return false;
    }

    @Override // compose.state.StateRegistry
    public final Object consumeRestoredStateForKey(String key) {
        MutableScatterMap values = this.restoredValues;
        // The key is removed before its list is read, so it is consumed even when the list is
        // empty. Example: for [a, b, c] the call returns a and stores [b, c], and the next call
        // returns b.
        List list = (List) (values != null ? values.remove(key) : null);
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (list.size() > 1 && values != null) {
            // Puts the remaining restored values back under the same key.
            values.set(key, list.subList(1, list.size()));
        }
        return list.get(0);
    }
}
