package compose.state;

import androidx.compose.runtime.U_2;
import androidx.compose.runtime.snapshots.o;
import androidx.compose.runtime.z0_2;

import app.functional.ArrayHolder;

import app.storage.EventQueue;

import apkmanager.stringen.v1.StringDecoder;

public final class ProvidedValue implements z0_2 {
    public EventQueue registration;
    public ValueCheck owner;
    public StateRegistry registry;
    public String key;
    public Object value;
    public Object[] args;
    public final ArrayHolder valueProvider;

    public ProvidedValue(ValueCheck owner, StateRegistry registry, String key, Object value, Object[] args) {
        this.owner = owner;
        this.registry = registry;
        this.key = key;
        this.value = value;
        this.args = args;
        this.valueProvider = new ArrayHolder(1, this);
    }

    public final void verify() {
        StateRegistry stateRegistry = this.registry;
        if (this.registration == null) {
            if (stateRegistry != null) {
                ArrayHolder arrayHolder = this.valueProvider;
                Object provided = arrayHolder.invoke();
                if (provided != null && !stateRegistry.canBeSaved(provided)) {
                    throw new IllegalArgumentException(provided instanceof o ? (((o) provided).a() == U_2.d || ((o) provided).a() == U_2.g || ((o) provided).a() == U_2.e) ? StringDecoder._se_v1("").intern() + ((o) provided).getValue() + StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern() : ErrorMessages.describe(provided));
                }
                this.registration = stateRegistry.register(this.key, arrayHolder);
                return;
            }
            return;
        }
        throw new IllegalArgumentException((StringDecoder._se_v1("").intern() + this.registration + StringDecoder._se_v1("").intern()).toString());
    }

    @Override // androidx.compose.runtime.z0_2
    public final void c() {
        EventQueue eventQueue = this.registration;
        if (eventQueue != null) {
            eventQueue.unregister();
        }
    }

    @Override // androidx.compose.runtime.z0_2
    public final void e() {
        EventQueue eventQueue = this.registration;
        if (eventQueue != null) {
            eventQueue.unregister();
        }
    }

    @Override // androidx.compose.runtime.z0_2
    public final void i() {
        verify();
    }
}
