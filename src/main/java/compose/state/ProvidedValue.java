/*
 * Registers a value with a StateRegistry under a key when Compose remembers this object, and
 * unregisters it when the object is forgotten or abandoned. The value is produced lazily by the
 * owner's check callback each time the registry invokes the stored provider. onRemembered drives
 * verify, which rejects values the registry cannot save before it registers anything.
 */
package compose.state;

import androidx.compose.runtime.RememberObserver;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.snapshots.SnapshotMutableState;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.jvm.functions.Function0;

public final class ProvidedValue implements RememberObserver {
    /**
     * Entry returned by the registry; it is null until verify registers, and once it is set,
     * another verify throws.
     */
    public SaveableStateRegistry.Entry registration;
    public ValueCheck owner;
    public StateRegistry registry;
    public String key;
    public Object value;
    public Object[] args;
    public final Function0 valueProvider;

    public ProvidedValue(ValueCheck owner, StateRegistry registry, String key, Object value, Object[] args) {
        this.owner = owner;
        this.registry = registry;
        this.key = key;
        this.value = value;
        this.args = args;
        // The lambda reads owner and value from the fields at call time, so reassigning either
        // field changes what later saves produce.
        this.valueProvider = () -> this.owner.check(this, this.value);
    }

    public final void verify() {
        StateRegistry stateRegistry = this.registry;
        // Registration happens at most once per instance, and with no registry the call does
        // nothing.
        if (this.registration == null) {
            if (stateRegistry != null) {
                Function0 arrayHolder = this.valueProvider;
                Object provided = arrayHolder.invoke();
                // A null value always passes, while a non-null value the registry rejects aborts
                // before anything is registered.
                if (provided != null && !stateRegistry.canBeSaved(provided)) {
                    // The message depends on the value: mutable state with one of the three
                    // standard policies includes its current value, other mutable state gets a
                    // fixed message, and anything else uses the Compose saveable helper's text.
                    throw new IllegalArgumentException(provided instanceof SnapshotMutableState ? (((SnapshotMutableState) provided).getPolicy() == SnapshotStateKt.neverEqualPolicy() || ((SnapshotMutableState) provided).getPolicy() == SnapshotStateKt.structuralEqualityPolicy() || ((SnapshotMutableState) provided).getPolicy() == SnapshotStateKt.referentialEqualityPolicy()) ? StringDecoder._se_v1("").intern() + ((SnapshotMutableState) provided).getValue() + StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern() : RememberSaveableKt.generateCannotBeSavedErrorMessage(provided));
                }
                this.registration = stateRegistry.register(this.key, arrayHolder);
                return;
            }
            return;
        }
        throw new IllegalArgumentException((StringDecoder._se_v1("").intern() + this.registration + StringDecoder._se_v1("").intern()).toString());
    }

    @Override // androidx.compose.runtime.RememberObserver
    public final void onAbandoned() {
        SaveableStateRegistry.Entry eventQueue = this.registration;
        if (eventQueue != null) {
            eventQueue.unregister();
        }
    }

    @Override // androidx.compose.runtime.RememberObserver
    public final void onForgotten() {
        SaveableStateRegistry.Entry eventQueue = this.registration;
        if (eventQueue != null) {
            eventQueue.unregister();
        }
    }

    @Override // androidx.compose.runtime.RememberObserver
    public final void onRemembered() {
        verify();
    }
}
