package app.compose.state;

import compose.state.StateFactory;

import androidx.compose.runtime.T0_2;

public abstract class SharedStateHolderTwo {
   public static final T0_2 sharedStateTwo;

   static {
      sharedStateTwo = new T0_2(new StateFactory(2));
   }
}
