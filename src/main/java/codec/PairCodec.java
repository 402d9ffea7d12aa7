/*
 * A ValueCheck that stores a two-argument function and a one-argument reducer. Its check passes
 * the provider and the value straight to the function and returns the function's result unchanged.
 */
package codec;

import compose.state.ProvidedValue;
import compose.state.ValueCheck;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PairCodec implements ValueCheck {
    public final Function2 function;
    public final Function1 reducer;

    public PairCodec(Function2 function2, Function1 function1) {
        this.function = function2;
        this.reducer = function1;
    }

    @Override
    public final Object check(ProvidedValue providedValue, Object obj) {
        return this.function.invoke(providedValue, obj);
    }
}
