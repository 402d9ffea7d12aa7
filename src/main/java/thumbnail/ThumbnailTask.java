/*
 * Runs one thumbnail request on the plugin's thread pool. It picks the file-writing or the
 * byte-returning path of ThumbnailPlugin by method name, captures the outcome, and hands it to a
 * ThumbnailResultDelivery posted to the main looper.
 */
package thumbnail;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ThumbnailTask implements Runnable {
  public final ThumbnailPlugin plugin;
  public final String method;
  public final Map arguments;
  public final String source;
  public final HashMap headers;
  public final int format;
  public final int height;
  public final int width;
  public final int timeMs;
  public final int quality;
  public final MethodChannel.Result result;

  public ThumbnailTask(
      final ThumbnailPlugin plugin,
      final String method,
      final Map arguments,
      final String source,
      final HashMap headers,
      final int format,
      final int height,
      final int width,
      final int timeMs,
      final int quality,
      final MethodChannel.Result result) {
    this.plugin = plugin;
    this.method = method;
    this.arguments = arguments;
    this.source = source;
    this.headers = headers;
    this.format = format;
    this.height = height;
    this.width = width;
    this.timeMs = timeMs;
    this.quality = quality;
    this.result = result;
  }

  @Override
  public final void run() {
    // Cleared only for an unrecognised method name, which the delivery reports as not implemented.
    boolean hasResult = true;
    Object obj = null;
    Exception exception = null;
    // Exceptions are caught, not left to end the pool thread, and forwarded so the Dart side
    // receives an error reply.
    try {
      if (method.equals(
          StringDecoder._se_v1("").intern())) {
        Object fileObj = arguments.get(
            StringDecoder._se_v1("").intern());
        String file = (String) fileObj;
        obj = ThumbnailPlugin.saveThumbnail(
            plugin, source, headers, file, format, height, width, timeMs, quality);
      } else if (method.equals(
          StringDecoder._se_v1("").intern())) {
        obj = ThumbnailPlugin.createThumbnailBytes(
            source, headers, format, height, width, timeMs, quality);
      } else {
        hasResult = false;
      }
    } catch (Exception e) {
      exception = e;
    }

    // Both outcomes are Serializable, either a path String or a byte array; the value is null for
    // an unknown method or a failure.
    Serializable result = (Serializable) obj;

    ThumbnailResultDelivery delivery =
        new ThumbnailResultDelivery(hasResult, this.result, exception, result);
    // Channel replies must be sent on the Android main thread, hence the handler on the main
    // looper.
    Looper looper = Looper.getMainLooper();
    Handler handler = new Handler(looper);
    handler.post(delivery);
  }
}
