package app.coroutine;

import kotlinx.coroutines.E_2;

import util.dispatch.DispatcherDefaults;

import util.handlers.Dispatcher;

import util.scheduling.SchedulerDispatcher;

public abstract class CoroutineDefaults {
   public static final Dispatcher dispatcher;

   static {
      // Reading E_2.a makes sure E_2 is initialized first.
      SchedulerDispatcher scheduler = E_2.a;
      dispatcher = DispatcherDefaults.dispatcher;
   }
}
