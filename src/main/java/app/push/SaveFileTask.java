/*
 * Saves a file through the activity and reports the outcome on the UI thread: the boolean returned
 * by the save goes to a TaskRunnable with code 2, while an Exception goes to q_2 with code 22.
 */
package app.push;

import android.os.Build;

import album.compress.TaskRunnable;

import app.tint.ResultCallback;

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MainActivity;
import com.tencent.cloud.tuikit.engine.extension.internal.q_2;

import java.io.File;

public final class SaveFileTask implements Runnable {
   public final MainActivity activity;
   public final File file;
   public final String fileName;
   public final boolean overwrite;
   public final boolean verify;
   public final ResultCallback callback;
   public SaveFileTask(final MainActivity activity, final File file, final String fileName, final boolean overwrite, final boolean verify, final ResultCallback callback) {
      this.activity = activity;
      this.file = file;
      this.fileName = fileName;
      this.overwrite = overwrite;
      this.verify = verify;
      this.callback = callback;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      ResultCallback callback = this.callback;
      Exception saveError;
      try {
         // API 29 and later take a separate save path.
         boolean inserted = Build.VERSION.SDK_INT >= 29
               ? activity.saveWithMediaStore(file, fileName, overwrite, verify)
               : activity.saveToPublicDirectory(file, fileName, overwrite, verify);
         // return skips the failure post, so exactly one result is scheduled per run.
         activity.runOnUiThread(new TaskRunnable(callback, 2, inserted));
         return;
      } catch (Exception e) {
         saveError = e;
      }

      activity.runOnUiThread(new q_2(22, callback, saveError));
   }
}
