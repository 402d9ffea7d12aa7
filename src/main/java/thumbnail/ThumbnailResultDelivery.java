/*
 * Runnable posted to the main thread that sends exactly one reply to a Flutter channel result.
 */
package thumbnail;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;

public final class ThumbnailResultDelivery implements Runnable {
  public final boolean success;
  public final MethodChannel.Result result;
  public final Exception error;
  public final Object data;

  public ThumbnailResultDelivery(
      boolean success, MethodChannel.Result result, Exception error, Serializable data) {
    this.success = success;
    this.result = result;
    this.error = error;
    this.data = data;
  }

  @Override
  public final void run() {
    // When success is false, the method was not recognised and the reply is notImplemented.
    // Otherwise a captured exception becomes an error reply with its message and no details, and
    // only then is data returned.
    if (!this.success) {
      this.result.notImplemented();
    } else {
      if (this.error != null) {
        this.error.printStackTrace();
        String errorMessage = this.error.getMessage();
        result.error(
            StringDecoder._se_v1("").intern(), errorMessage, null);
      } else {
        this.result.success(this.data);
      }
    }
  }
}
