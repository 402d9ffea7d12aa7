/*
 * Reads a response body of known length from the codec, never past bytesRemaining, and calls
 * endOfInput with true as soon as the last byte arrives. An early end of stream becomes a
 * ProtocolException. Closing with bytes left tries to drain them before giving up.
 */
package okhttp.http1;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

import okio.Buffer;

public final class FixedLengthSource
  extends AbstractSource
{
  /**
   * Not set by the constructor; while it stays 0, every read returns -1.
   */
  public long bytesRemaining;

  public FixedLengthSource(Http1Codec codec)
  {
    super(codec);
  }

  @Override
  public long read(Buffer sink, long byteCount) throws IOException
  {
    if (byteCount < 0L) {
      throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    }
    if (closed) {
      throw new IllegalStateException("closed");
    }
    if (bytesRemaining == 0L) {
      return -1L;
    }
    long read = super.read(sink, Math.min(bytesRemaining, byteCount));
    if (read == -1L)
    {
      ProtocolException failure = new ProtocolException("unexpected end of stream");
      endOfInput(false, failure);
      throw failure;
    }
    bytesRemaining -= read;
    // Input ends on the read that takes the last byte, not on a later read that would return -1.
    if (bytesRemaining == 0L) {
      endOfInput(true, null);
    }
    return read;
  }

  @Override
  public void close()
  {
    if (closed) {
      return;
    }
    if (bytesRemaining != 0L && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
      endOfInput(false, null);
    }
    closed = true;
  }
}
