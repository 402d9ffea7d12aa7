/*
 * Forwards a request body of a declared byte length to the codec's sink and counts bytesRemaining
 * down on each write. A write past the count throws before any bytes go out, and closing short of
 * the count throws. Only a complete close sets codec.state to 3.
 */
package okhttp.http1;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.internal.Util;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class FixedLengthSink
  implements Sink
{
  public final Http1Codec codec;
  public long bytesRemaining;
  public boolean closed;

  public FixedLengthSink(Http1Codec codec, long bytesRemaining)
  {
    this.codec = codec;
    this.bytesRemaining = bytesRemaining;
  }

  @Override
  public Timeout timeout()
  {
    return codec.sink.timeout();
  }

  @Override
  public void write(Buffer source, long byteCount) throws IOException
  {
    if (closed) {
      throw new IllegalStateException("closed");
    }
    Util.checkOffsetAndCount(source.size(), 0L, byteCount);
    // Checked before writing, so an oversized write sends nothing and leaves bytesRemaining
    // unchanged.
    if (byteCount > bytesRemaining) {
      throw new ProtocolException("expected " + bytesRemaining + " bytes but received " + byteCount);
    }
    codec.sink.write(source, byteCount);
    bytesRemaining -= byteCount;
  }

  @Override
  public void flush() throws IOException
  {
    if (closed) {
      return;
    }
    codec.sink.flush();
  }

  @Override
  public void close() throws IOException
  {
    if (closed) {
      return;
    }
    // Set before the length check, so a close that throws still leaves the sink closed and a later
    // close returns quietly.
    closed = true;
    if (bytesRemaining > 0L) {
      throw new ProtocolException("unexpected end of stream");
    }
    codec.state = 3;
  }
}
