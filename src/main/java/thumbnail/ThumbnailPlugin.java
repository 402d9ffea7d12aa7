/*
 * Flutter method-channel plugin that grabs a frame from a video, optionally scales it, and encodes
 * it as JPEG, PNG or WEBP bytes, which are either returned directly or written to a file.
 * onAttachedToEngine registers the channel and creates a thread pool. onMethodCall reads the
 * arguments and queues a ThumbnailTask, which calls saveThumbnail or createThumbnailBytes. Calls
 * only work between attach and detach, because detach clears the channel and the pool.
 */
package thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import logutil.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  /**
   * Application context from the engine binding; saveThumbnail falls back to its cache directory
   * as the output folder.
   */
  public Context context;

  public MethodChannel channel;

  /**
   * Shared cached pool that runs every ThumbnailTask, keeping frame extraction and encoding off
   * the platform thread; null after detach.
   */
  public ExecutorService executor;

  /** Save thumbnail thumbnailBytes to file. */
  public static String saveThumbnail(
      ThumbnailPlugin plugin,
      String videoPath,
      HashMap headers,
      String imagePath,
      int format,
      int maxHeight,
      int maxWidth,
      int timeMs,
      int quality) {
    byte[] thumbnailBytes =
        createThumbnailBytes(videoPath, headers, format, maxHeight, maxWidth, timeMs, quality);
    String extension;
    // The extension mirrors the compress format chosen in createThumbnailBytes: 1 gives png, while
    // 0 and any unknown value give jpg, so both switches must change together.
    switch (format) {
      case 1: // png
        extension = "png";
        break;
      case 2:
        extension = "";
        break;
      case 0: // jpeg
      default:
        extension = "jpg";
        break;
    }
    String thumbnailFile = videoPath.substring(0, videoPath.lastIndexOf("") + 1) + extension;
    boolean matchesPrefix =
        videoPath.startsWith("") || videoPath.startsWith("");
    if (imagePath == null && !matchesPrefix) {
      imagePath = plugin.context.getCacheDir().getAbsolutePath();
    }
    if (imagePath != null) {
      // An imagePath ending in the extension is used as the full output path; otherwise it is
      // treated as a folder and joined with the tail of the derived name, keeping or dropping the
      // character at pos.
      if (imagePath.endsWith(extension)) {
        // has the same extension as requested thumbnail format,
        // take this is the file path intended
        thumbnailFile = imagePath;
      } else {
        int pos = thumbnailFile.lastIndexOf("");
        if (imagePath.endsWith("")) {
          thumbnailFile = ErrorLogger.builderOf(imagePath).append(thumbnailFile.substring(pos + 1)).toString();
        } else {
          thumbnailFile = ErrorLogger.builderOf(imagePath).append(thumbnailFile.substring(pos)).toString();
        }
      }
    }

    // write the bytes to thumbnailFile
    try {
      FileOutputStream out = new FileOutputStream(thumbnailFile);
      out.write(thumbnailBytes);
      out.close();
      Log.d(
          "",
          String.format(
              "", thumbnailBytes.length));
      return thumbnailFile;
    } catch (IOException ex) {
      ex.printStackTrace();
      // Rethrown unchecked so that ThumbnailTask captures it and reports it as a channel error.
      throw new RuntimeException(ex);
    }
  }

  /** Creates thumbnail and returns it as bytes. */
  public static byte[] createThumbnailBytes(
      String videoPath,
      HashMap headers,
      int format,
      int maxHeight,
      int maxWidth,
      int timeMs,
      int quality) {
    Bitmap bitmap = null;
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      if (videoPath.startsWith(StringDecoder._se_v1("").intern())) {
        File videoFile = new File(videoPath);
        FileInputStream inputStream = new FileInputStream(videoFile.getAbsolutePath());
        mediaMetadataRetriever.setDataSource(inputStream.getFD());
      } else if (videoPath.startsWith(
          StringDecoder._se_v1("")
              .intern())) {
        String noPrefix = videoPath.substring(7);
        File videoFile = new File(noPrefix);
        FileInputStream inputStream = new FileInputStream(videoFile.getAbsolutePath());
        mediaMetadataRetriever.setDataSource(inputStream.getFD());
      } else {
        if (headers == null) headers = new HashMap();
        mediaMetadataRetriever.setDataSource(videoPath, headers);
      }
      // With no size bounds the frame keeps its native size; timeMs * 1000L turns milliseconds
      // into the microseconds the retriever takes, in long arithmetic so large times cannot
      // overflow int.
      if (maxHeight == 0 && maxWidth == 0) {
        bitmap = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000L, 3);
      } else {
        // The scaled-frame call exists from API 27 and needs both bounds, so a single bound or an
        // older device falls through to manual scaling.
        if (Build.VERSION.SDK_INT >= 27 && maxHeight != 0 && maxWidth != 0) {
          bitmap = mediaMetadataRetriever.getScaledFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST, maxWidth, maxHeight);
        } else {
          bitmap = mediaMetadataRetriever.getFrameAtTime(timeMs * 1000L, 3);
          if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int targetWidth = maxWidth;
            int targetHeight = maxHeight;
            // A zero bound is derived from the other to keep the aspect ratio: a 1920x1080 frame
            // with maxHeight 360 and maxWidth 0 gives targetWidth round(360 / 1080 * 1920) = 640;
            // two bounds on an older device stretch the frame to exactly that size.
            if (maxWidth == 0) {
              targetWidth = Math.round((float) maxHeight / height * width);
            }
            if (maxHeight == 0) {
              targetHeight = Math.round((float) targetWidth / width * height);
            }
            Log.d(
                    StringDecoder._se_v1("").intern(),
                String.format(
                        StringDecoder._se_v1("").intern(),
                    width,
                    height,
                    targetWidth,
                    targetHeight));
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
          }
        }
      }
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    } catch (RuntimeException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      try {
        // Release runs on every path to free the retriever; a failure here is printed and cannot
        // mask the result.
        mediaMetadataRetriever.release();
      } catch (RuntimeException | IOException ex) {
        ex.printStackTrace();
      }
    }

    if (bitmap == null) {
      throw new NullPointerException();
    } else {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      Bitmap.CompressFormat compressFormat;
      switch (format) {
        case 0: // JPEG
          compressFormat = Bitmap.CompressFormat.JPEG;
          break;
        case 1: // PNG
          compressFormat = Bitmap.CompressFormat.PNG;
          break;
        case 2: // WEBP
          compressFormat = Bitmap.CompressFormat.WEBP;
          break;
        default:
          compressFormat = Bitmap.CompressFormat.JPEG;
          break;
      }
      // quality is passed through as given, and PNG ignores it. The bitmap is recycled right
      // after, so it must not be used again.
      bitmap.compress(compressFormat, quality, stream);
      bitmap.recycle();

      return stream.toByteArray();
    }
  }

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    context = flutterPluginBinding.getApplicationContext();
    // A new pool is created on each attach; the shutdown in onDetachedFromEngine lets queued tasks
    // finish but rejects new ones.
    executor = Executors.newCachedThreadPool();
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder._se_v1("").intern());
    channel.setMethodCallHandler(this);
  }

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
    executor.shutdown();
    executor = null;
  }

  /**
   * Called when a method is called. *
   */
  @Override
  public final void onMethodCall(MethodCall call, final MethodChannel.Result result) {
    // Numeric arguments are unboxed directly, so a missing value throws here on the platform
    // thread before any task is queued; the whole map is passed on so the task can read the output
    // path itself.
    final Map arguments = (Map) call.arguments;
    final String videoPath = (String) arguments.get(StringDecoder._se_v1("").intern());
    final HashMap headers = (HashMap) arguments.get(StringDecoder._se_v1("").intern());
    final int format = (Integer) arguments.get(StringDecoder._se_v1("").intern());
    final int maxHeight = (Integer) arguments.get(StringDecoder._se_v1("").intern());
    final int maxWidth = (Integer) arguments.get(StringDecoder._se_v1("").intern());
    final int timeMs = (Integer) arguments.get(StringDecoder._se_v1("").intern());
    final int quality = (Integer) arguments.get(StringDecoder._se_v1("").intern());

    // run plugin task asynchronously
    ThumbnailTask task =
        new ThumbnailTask(
            this,
            call.method,
            arguments,
            videoPath,
            headers,
            format,
            maxHeight,
            maxWidth,
            timeMs,
            quality,
            result);
    executor.execute(task);
  }
}
