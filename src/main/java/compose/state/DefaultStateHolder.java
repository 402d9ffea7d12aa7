package compose.state;

import androidx.compose.runtime.T0_2;

public abstract class DefaultStateHolder {
    public static final T0_2 defaultState = new T0_2(new StateFactory(0));
}
