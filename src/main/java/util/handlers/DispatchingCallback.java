/*
 * Single-argument callback whose action is chosen by kind, and the kind decides how its two
 * captured objects are read. Only kind 2 acts: it records the argument as written in a composition
 * and also adds it to the captured set if there is one. Every kind returns Unit.
 */
package util.handlers;

import androidx.collection.MutableScatterSet;
import androidx.compose.runtime.ControlledComposition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchingCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        int selected = this.kind;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (selected) {
            case 2:
                // For kind 2, first must be a ControlledComposition and second a MutableScatterSet
                // or null, or these casts throw ClassCastException.
                ControlledComposition target = (ControlledComposition) firstValue;
                MutableScatterSet observed = (MutableScatterSet) secondValue;
                target.recordWriteOf(argument);
                if (observed != null) {
                    observed.add(argument);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
