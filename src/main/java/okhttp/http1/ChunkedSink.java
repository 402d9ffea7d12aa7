/*
 * Writes a body to the codec's sink in HTTP/1.1 chunked encoding. Each write becomes one chunk,
 * and close writes the zero-length final chunk and sets the codec state to 3.
 */
package okhttp.http1;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink
  implements Sink
{
  public final Http1Codec codec;
  public boolean closed;

  public ChunkedSink(Http1Codec codec)
  {
    this.codec = codec;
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
    // A zero-length chunk would end the body, so empty writes emit nothing.
    if (byteCount == 0L) {
      return;
    }
    // The chunk size is written in hex: a 26-byte write emits 1a, CRLF, the 26 bytes, then CRLF.
    codec.sink.writeHexadecimalUnsignedLong(byteCount);
    codec.sink.writeUtf8("\r\n");
    codec.sink.write(source, byteCount);
    codec.sink.writeUtf8("\r\n");
  }

  @Override
  public synchronized void flush() throws IOException
  {
    if (closed) {
      return;
    }
    codec.sink.flush();
  }

  @Override
  public synchronized void close() throws IOException
  {
    // A second close writes nothing, so the final chunk appears only once.
    if (closed) {
      return;
    }
    closed = true;
    codec.sink.writeUtf8("0\r\n\r\n");
    codec.state = 3;
  }
}
