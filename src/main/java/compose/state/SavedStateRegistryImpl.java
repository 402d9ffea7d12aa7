package compose.state;

import androidx.collection.F_2;
import androidx.collection.O_2;
import androidx.compose.ui.platform.S_2;

import app.functional.ArrayHolder;

import app.storage.EventQueue;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SavedStateRegistryImpl implements StateRegistry {
    public F_2 pendingValues;
    public final F_2 restoredValues;

    public SavedStateRegistryImpl(LinkedHashMap restored) {
        F_2 values = null;
        if (restored != null && !restored.isEmpty()) {
            values = new F_2(restored.size());
            for (Map.Entry entry : (Set<Map.Entry>) restored.entrySet()) {
                values.l(entry.getKey(), entry.getValue());
            }
        }
        this.restoredValues = values;
    }

    @Override // compose.state.StateRegistry
    public final EventQueue register(String key, ArrayHolder provider) {
        int length = key.length();
        // The key is accepted as soon as one character is not blank.
        for (int i = 0; i < length; i++) {
            if (!com.bumptech.glide.e_2.I(key.charAt(i))) {
                F_2 providers = this.pendingValues;
                if (providers == null) {
                    long[] emptyGroup = O_2.a;
                    providers = new F_2();
                    this.pendingValues = providers;
                }
                Object existing = providers.g(key);
                if (existing == null) {
                    existing = new ArrayList();
                    providers.l(key, existing);
                }
                ((List) existing).add(provider);
                return new EventQueue(providers, key, provider, 3);
            }
        }
        throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }

    @Override // compose.state.StateRegistry
    public final boolean canBeSaved(Object value) {
        return S_2.f(value);
    }

    @Override // compose.state.StateRegistry
    public final Object consumeRestoredStateForKey(String key) {
        F_2 values = this.restoredValues;
        List list = (List) (values != null ? values.j(key) : null);
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (list.size() > 1 && values != null) {
            // Puts the remaining restored values back under the same key.
            List rest = list.subList(1, list.size());
            int index = values.f(key);
            if (index < 0) {
                index ^= -1;
            }
            Object[] slots = values.c;
            Object previous = slots[index];
            values.b[index] = key;
            slots[index] = rest;
            List replaced = (List) previous;
        }
        return list.get(0);
    }
}
