/*
 * Runnable that delivers one result to a callback: code 0 reports an error with two fixed strings
 * and null details, while every other code reports success with a new empty HashMap.
 */
package app.push;

import apkmanager.stringen.v1.StringDecoder;

import app.tint.ResultCallback;

import java.util.HashMap;

public final class ResultDispatchTask implements Runnable {
   public final int code;
   public final ResultCallback callback;

   public ResultDispatchTask(final ResultCallback callback, final int code) {
      this.code = code;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The callback runs on whatever thread calls run; CopyFileTask posts this task to its main
      // handler.
      int code = this.code;
      ResultCallback callback = this.callback;

      // Codes 1 and 2 and the default branch behave identically.
      switch(code) {
         case 0: {
            String message = StringDecoder._se_v1("").intern();
            callback.error(StringDecoder._se_v1("").intern(), message, null);
            break;
         }
         case 1: {
            HashMap outputData = new HashMap<>();
            callback.success(outputData);
            break;
         }
         case 2: {
            HashMap outputData = new HashMap<>();
            callback.success(outputData);
            break;
         }
         default: {
            HashMap data = new HashMap<>();
            callback.success(data);
            break;
         }
      }

   }
}
