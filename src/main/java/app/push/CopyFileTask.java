/*
 * Background job that builds a thumbnail from a storage file into a files-directory file and
 * reports back on the sink's main handler. A cancelled or inactive sink, or any throwable while
 * resolving paths or creating the thumbnail, leads to a ResultDispatchTask with code 0, which
 * reports an error. On success a PathReplyTask carrying the output file is posted; if that post
 * throws, the output file is deleted and the error is posted instead.
 */
package app.push;

import apkmanager.stringen.v1.StringDecoder;

import app.tint.ResultCallback;

import com.tencent.cloud.tuikit.engine.impl.room.PathReplyTask;

import java.io.File;

public final class CopyFileTask implements Runnable {
   public final ThumbnailCreator sink;
   public final String sourcePath;
   public final String targetPath;
   public final int quality;
   public final int bufferSize;
   public final ResultCallback callback;
   public CopyFileTask(final ThumbnailCreator sink, final String sourcePath, final String targetPath, final int quality, final int bufferSize, final ResultCallback callback) {
      this.sink = sink;
      this.sourcePath = sourcePath;
      this.targetPath = targetPath;
      this.quality = quality;
      this.bufferSize = bufferSize;
      this.callback = callback;
   }

   @Override
   public final void run() {
      ThumbnailCreator sink = this.sink;
      String sourcePath = this.sourcePath;
      String targetPath = this.targetPath;
      int quality = this.quality;
      int bufferSize = this.bufferSize;
      ResultCallback callback = this.callback;
      File created = null;
      failed: {
         File output;
         try {
            // activeCheck returns a boxed Boolean; false counts as inactive and takes the failure
            // path.
            if (sink.cancelled || !(Boolean)sink.activeCheck.invoke()) {
               throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }

            File source = sink.requireStorageFile(sourcePath);
            output = sink.requireFilesDirFile(targetPath);
            sink.createThumbnail(source, output, quality, bufferSize);
         } catch (Throwable error) {
            // created is still null here, so nothing is deleted on this path.
            break failed;
         }

         try {
            sink.mainHandler.post(new PathReplyTask(sink, callback, output, 6));
            return;
         } catch (Throwable error) {
            created = output;
         }
      }

      // Remove a file that was written but could not be handed over.
      if (created != null) {
         created.delete();
      }

      sink.mainHandler.post(new ResultDispatchTask(callback, 0));
   }
}
