/*
 * Base for HTTP/1 response body sources. It reads from the codec's shared source, counts the bytes
 * that pass through, and when finished moves the codec to state 6 and reports to its stream
 * allocation.
 */
package okhttp.http1;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public abstract class AbstractSource
  implements Source
{
  public final Http1Codec codec;
  public boolean closed;
  public long bytesRead = 0L;

  public AbstractSource(Http1Codec codec)
  {
    this.codec = codec;
  }

  @Override
  public Timeout timeout()
  {
    return codec.source.timeout();
  }

  @Override
  public long read(Buffer sink, long byteCount) throws IOException
  {
    try
    {
      long read = codec.source.read(sink, byteCount);
      // The end-of-stream result -1, and 0, are never added to bytesRead.
      if (read > 0L) {
        bytesRead += read;
      }
      return read;
    }
    catch (IOException e)
    {
      // A failed read finishes the stream as not reusable, passing the error along, then rethrows
      // it.
      endOfInput(false, e);
      throw e;
    }
  }

  // Hands the connection back once the body is fully read, or marks it unusable.
  public final void endOfInput(boolean reuseConnection, IOException failure)
  {
    // A repeated call returns quietly once the state is 6; any state other than 5 or 6 throws.
    if (codec.state == 6) {
      return;
    }
    if (codec.state != 5) {
      throw new IllegalStateException("state: " + codec.state);
    }
    codec.state = 6;
    if (codec.streamAllocation != null) {
      codec.streamAllocation.streamFinished(!reuseConnection, codec, bytesRead, failure);
    }
  }
}
