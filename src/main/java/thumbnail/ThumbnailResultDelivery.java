package thumbnail;

import L5.r_2;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Serializable;

public final class ThumbnailResultDelivery implements Runnable {
  public final boolean success;
  public final r_2 result;
  public final Exception error;
  public final Object data;

  public ThumbnailResultDelivery(
      boolean success, r_2 result, Exception error, Serializable data) {
    this.success = success;
    this.result = result;
    this.error = error;
    this.data = data;
  }

  @Override
  public final void run() {
    if (!this.success) {
      this.result.a();
    } else {
      if (this.error != null) {
        this.error.printStackTrace();
        String errorMessage = this.error.getMessage();
        result.b(
            StringDecoder._se_v1("").intern(), errorMessage, null);
      } else {
        this.result.success(this.data);
      }
    }
  }
}
