/*
 * Decodes an HTTP/1.1 chunked response body from the codec's source and hands callers only the
 * chunk payload bytes. read caps each request at the bytes left in the current chunk. When that
 * count is 0 or -1, read calls readChunkSize first. The zero-size chunk reads the trailer headers,
 * passes them to the cookie jar and calls endOfInput with true. close tries to drain a part-read
 * body; if draining does not finish, it calls endOfInput with false.
 */
package okhttp.http1;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public final class ChunkedSource
  extends AbstractSource
{
  public final HttpUrl url;
  /**
   * -1 means no chunk header has been read yet. 0 means the current chunk's payload is used up and
   * the next size line is due.
   */
  public long bytesRemainingInChunk = -1L;
  public boolean hasMoreChunks = true;

  public ChunkedSource(Http1Codec codec, HttpUrl url)
  {
    super(codec);
    this.url = url;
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
    if (!hasMoreChunks) {
      return -1L;
    }
    if (bytesRemainingInChunk == 0L || bytesRemainingInChunk == -1L)
    {
      readChunkSize();
      if (!hasMoreChunks) {
        return -1L;
      }
    }
    // Capping at the chunk's remaining bytes keeps the line break and the next size header out of
    // the caller's buffer.
    long read = super.read(sink, Math.min(byteCount, bytesRemainingInChunk));
    // An end of stream inside a chunk is a protocol failure: it is passed to endOfInput and then
    // thrown.
    if (read == -1L)
    {
      ProtocolException failure = new ProtocolException("unexpected end of stream");
      endOfInput(false, failure);
      throw failure;
    }
    bytesRemainingInChunk -= read;
    return read;
  }

  // Reads "size[;extensions]" after the CRLF that ends the previous chunk; size 0 ends the body and is followed by trailers.
  private void readChunkSize() throws IOException
  {
    // This runs only after a chunk's data. The first header, reached at -1, has no preceding line
    // break to skip.
    if (bytesRemainingInChunk != -1L) {
      codec.source.readUtf8LineStrict();
    }
    String extensions;
    try
    {
      bytesRemainingInChunk = codec.source.readHexadecimalUnsignedLong();
      extensions = codec.source.readUtf8LineStrict().trim();
    }
    catch (NumberFormatException e)
    {
      throw new ProtocolException(e.getMessage());
    }
    // For example, "1a;x=y" gives 26 with extensions ";x=y". "1a x" leaves "x" after trimming and
    // is rejected.
    if (bytesRemainingInChunk < 0L || (!extensions.isEmpty() && !extensions.startsWith(";"))) {
      throw new ProtocolException("expected chunk size and optional extensions but was \"" + bytesRemainingInChunk + extensions + "\"");
    }
    if (bytesRemainingInChunk == 0L)
    {
      hasMoreChunks = false;
      HttpHeaders.receiveHeaders(codec.client.cookieJar(), url, codec.readHeaders());
      endOfInput(true, null);
    }
  }

  @Override
  public void close()
  {
    if (closed) {
      return;
    }
    // Tries to drain the rest within 100 ms; endOfInput gets false only when that fails. closed is
    // set either way.
    if (hasMoreChunks && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
      endOfInput(false, null);
    }
    closed = true;
  }
}
