/*
 * Reads a response body that ends where the underlying stream ends. Reaching that end is the
 * normal finish and calls endOfInput with true. Closing earlier calls endOfInput with false
 * without draining.
 */
package okhttp.http1;

import java.io.IOException;

import okio.Buffer;

public final class UnknownLengthSource
  extends AbstractSource
{
  /**
   * Once true, reads return -1 without touching the codec again.
   */
  public boolean inputExhausted;

  public UnknownLengthSource(Http1Codec codec)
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
    if (inputExhausted) {
      return -1L;
    }
    long read = super.read(sink, byteCount);
    if (read == -1L)
    {
      inputExhausted = true;
      endOfInput(true, null);
      return -1L;
    }
    return read;
  }

  @Override
  public void close()
  {
    if (closed) {
      return;
    }
    if (!inputExhausted) {
      endOfInput(false, null);
    }
    closed = true;
  }
}
