package app.coroutine;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class CoroutineDefaults {
   public static final CoroutineDispatcher dispatcher;

   static {
      // Reading the default dispatcher makes sure Dispatchers is initialized first.
      CoroutineDispatcher scheduler = Dispatchers.getDefault();
      dispatcher = Dispatchers.getIO();
   }
}
