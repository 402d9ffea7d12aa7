package app.compose.state;

import compose.state.StateFactory;

import androidx.compose.runtime.T0_2;

public abstract class SharedStateHolderOne {
   public static final T0_2 sharedStateOne = new T0_2(new StateFactory(1));
}
