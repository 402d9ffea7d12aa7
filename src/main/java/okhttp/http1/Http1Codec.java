/*
 * Writes HTTP/1 requests to a buffered sink and reads responses from a buffered source, with the
 * int state checked and advanced at each step. writeRequest needs 0 and sets 1, and
 * createRequestBody needs 1 and sets 2. readResponseHeaders accepts 1 or 3 and sets 3 after a 100
 * status or 4 otherwise. Every response-body path needs 4 and sets 5. A call made out of order
 * throws IllegalStateException whose message ends with the current state. headerLimit is a single
 * byte budget that the status line and all header lines draw from. cancel closes the socket of the
 * current connection, if there is one.
 */
package okhttp.http1;

import apkmanager.stringen.v1.StringDecoder;

import java.io.EOFException;
import java.io.IOException;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.http.StatusLine;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public final class Http1Codec
  implements HttpCodec
{
  public final OkHttpClient client;
  /**
   * Byte budget for the status line and header lines together, starting at 262144 (256 KiB); each
   * read passes the remaining amount to readUtf8LineStrict as the line limit and then subtracts
   * that line's length, so a 20-character status line leaves 262124 for the headers.
   */
  public long headerLimit = 262144L;
  /**
   * Progress marker: 0 fresh, 1 request headers written, 2 request body sink handed out, 3 after a
   * 100 status, 4 final response headers read, 5 response body source handed out.
   */
  public int state = 0;
  public final BufferedSink sink;
  public final BufferedSource source;
  public final StreamAllocation streamAllocation;
  
  public Http1Codec(OkHttpClient paramOkHttpClient, StreamAllocation paramStreamAllocation, BufferedSource paramSourceBuffer, BufferedSink paramSinkBuffer)
  {
    client = paramOkHttpClient;
    streamAllocation = paramStreamAllocation;
    source = paramSourceBuffer;
    sink = paramSinkBuffer;
  }
  
  @Override
public final void flushRequest() throws IOException
  {
    sink.flush();
  }
  
  @Override
public final void writeRequestHeaders(Request paramRequest) throws IOException
  {
    // The proxy type of the current route decides which request-target form is used below; this
    // dereferences the connection, so one must already be assigned.
    Proxy.Type localType = streamAllocation.connection().route().proxy().type();
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(paramRequest.method());
    localStringBuilder.append(' ');
    HttpUrl url = paramRequest.url();
    // The full URL is used as the target only when going through an HTTP proxy and the scheme
    // differs from the decoded one; in every other case only the path and query are sent.
    if ((!url.scheme().equals(StringDecoder.decodeString("").intern())) && (localType == Proxy.Type.HTTP))
    {
      localStringBuilder.append(url);
    }
    else
    {
      // path and query are cut out of the full URL string
      String str1 = url.toString();
      // Finds character 47 ('/') starting past the scheme length plus three characters, which is
      // where the path begins; delimiterOffset then ends the path at the first of the decoded
      // delimiter characters, or at the end of the string.
      int pathStart = str1.indexOf(47, url.scheme().length() + 3);
      String path = str1.substring(pathStart, Util.delimiterOffset(str1, pathStart, str1.length(), StringDecoder.decodeString("").intern()));
      String query = url.encodedQuery();
      // A null encodedQuery means there is no query, so the path is sent alone.
      localStringBuilder.append(query != null ? path + "" + query : path);
    }
    // The request line is finished with a decoded suffix and passed to writeRequest, which
    // enforces state 0.
    String requestLine = localStringBuilder.append(StringDecoder.decodeString("").intern()).toString();
    writeRequest(paramRequest.headers(), requestLine);
  }
  
  @Override
public final RealResponseBody openResponseBody(Response paramResponse) throws IOException
  {
    // The body start is reported to the allocation's event listener before any body source is
    // chosen.
    StreamAllocation allocation = streamAllocation;
    ((EventListener)allocation.eventListener).responseBodyStart((Call)allocation.call);
    // This header value becomes RealResponseBody's first argument in every branch.
    String headerValue = paramResponse.header(StringDecoder.decodeString("").intern());
    // With no body, a zero-length source is returned; it still goes through newFixedLengthSource,
    // so state must be 4 here as well.
    if (!HttpHeaders.hasBody(paramResponse)) {
      return new RealResponseBody(headerValue, 0L, Okio.buffer(newFixedLengthSource(0L)));
    }

	String str = paramResponse.header(StringDecoder.decodeString("").intern());
    // A missing header gives null, which equalsIgnoreCase treats as no match, so the fixed-length
    // and unknown-length paths are tried next.
    if (StringDecoder.decodeString("").intern().equalsIgnoreCase(str))
    {
		HttpUrl url = paramResponse.request().url();
      if (state != 4)
      {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
        message.append(state);
		String text = message.toString();
        throw new IllegalStateException(text);
      }
      state = 5;
      // Length -1 marks the chunked body's size as unknown; the request URL goes to the
      // ChunkedSource.
      return new RealResponseBody(headerValue, -1L, Okio.buffer(new ChunkedSource(this, url)));
    }
    // HttpHeaders.contentLength yields -1 when no usable length is declared.
    long l = HttpHeaders.contentLength(paramResponse);
    if (l != -1L) {
      return new RealResponseBody(headerValue, l, Okio.buffer(newFixedLengthSource(l)));
    }
    if (state != 4)
    {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
        message.append(state);
		String text = message.toString();
        throw new IllegalStateException(text);
    }
    state = 5;
    // With neither chunking nor a length, the body can only end when the connection does, so the
    // connection is barred from further streams.
    allocation.noNewStreams();
    return new RealResponseBody(headerValue, -1L, Okio.buffer(new UnknownLengthSource(this)));
  }
  
  @Override
public final void cancel()
  {
    // A null connection leaves nothing to close; otherwise closing the socket quietly aborts any
    // blocked read or write.
    RealConnection localRealConnection = streamAllocation.connection();
    if (localRealConnection != null) {
      Util.closeQuietly(localRealConnection.socket());
    }
  }
  
  public final FixedLengthSource newFixedLengthSource(long paramLong)
  {
    if (state != 4)
	{
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
		message.append(state);
		String str = message.toString();
		throw new IllegalStateException(str);
	}
    // Moves state from 4 to 5 like the other body paths, so a second body source request throws.
    state = 5;
    FixedLengthSource localFixedLengthSource = new FixedLengthSource(this);
	localFixedLengthSource.bytesRemaining = paramLong;
    // A zero length ends the source at once through endOfInput(true, null).
    if (paramLong == 0L)
    {
      localFixedLengthSource.endOfInput(true, null);
	  return localFixedLengthSource;
    }
	return localFixedLengthSource;
  }
  
  @Override
public final Response.Builder readResponseHeaders(boolean paramBoolean) throws IOException
  {
    try
    {
      int i = state;
      // Only 1 (request sent) or 3 (after a 100 status) is accepted.
      if ((i != 1) && (i != 3))
      {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
        message.append(state);
		String str = message.toString();
        throw new IllegalStateException(str);
      }
      try
      {
        // readUtf8LineStrict can throw EOFException without declaring it
        if (false) {
          throw (EOFException) null;
        }
	    String str1 = source.readUtf8LineStrict(headerLimit);
	    headerLimit -= str1.length();
        StatusLine localStatusLine = StatusLine.parse(str1);
        int j = localStatusLine.code;
        Response.Builder localBuilder = new Response.Builder();
        localBuilder.protocol((Protocol) localStatusLine.protocol);
        localBuilder.code(j);
        localBuilder.message((String) localStatusLine.message);
        localBuilder.headers(readHeaders());
        // When the caller passes true and the status is 100, null is returned and state stays
        // unchanged; otherwise a 100 sets 3 so the final response can be read next, and any other
        // code sets 4.
        if ((paramBoolean) && (j == 100)) {
          return null;
        }
        if (j == 100)
        {
          state = 3;
          return localBuilder;
        }
        state = 4;
        return localBuilder;
      }
      catch (EOFException localEOFException)
      {
        // The stream ended, or the budget ran out, before a full line was read; this is rethrown
        // as an IOException whose message ends with the stream allocation's string, with the
        // EOFException kept as its cause.
        IOException localIOException = new IOException(StringDecoder.decodeString("").intern() + streamAllocation);
        localIOException.initCause(localEOFException);
        throw localIOException;
      }
    }
    catch (Throwable undeclared)
    {
      // Every failure above is rethrown unchanged, checked or not.
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Reads lines until an empty one, charging each against headerLimit; a line over the remaining
   * budget, or a closed stream, makes readUtf8LineStrict throw EOFException.
   */
  public final Headers readHeaders() throws IOException
  {
    Headers.Builder localBuilder = new Headers.Builder();

	String line;
	while (true)
    {
      line = source.readUtf8LineStrict(headerLimit);
      headerLimit -= line.length();
      if (line.length() == 0) {
        return localBuilder.build();
      }

		String separator = StringDecoder.decodeString("").intern();
		// Searching from index 1 keeps a leading separator from producing an empty name; for name,
		// separator, value, the value is everything after the first separator, kept as is.
		int index = line.indexOf(separator, 1);
        if (index != -1)
        {
          String name = line.substring(0, index);
		  String value = line.substring(index + 1);
		  localBuilder.add(name, value);
        }
        else if (line.startsWith(separator))
        {
          line = line.substring(1);
		  localBuilder.add("", line);
        }
        else
        {
          localBuilder.add("", line);
        }
    }
  }

  @Override
public final void finishRequest() throws IOException
  {
    // Like flushRequest, this only flushes the sink and neither checks nor changes state.
    sink.flush();
  }
  
  @Override
public final Sink createRequestBody(Request paramRequest, long paramLong)
  {
	String str = StringDecoder.decodeString("").intern();
    String v = paramRequest.headers().get(str);
    // A matching decoded header selects chunked framing before the length is considered.
    if (StringDecoder.decodeString("").intern().equalsIgnoreCase(v))
    {
      if (state != 1)
	  {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
        message.append(state);
		String err = message.toString();
		throw new IllegalStateException(err);
	  }
      state = 2;
      return new ChunkedSink(this);
    }
    // -1 means an unknown length; with no chunking header, that case throws.
    if (paramLong != -1L)
    {
      if (state != 1)
	  {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
        message.append(state);
		String err = message.toString();
		throw new IllegalStateException(err);
	  }
      state = 2;
      return new FixedLengthSink(this, paramLong);
    }
    throw new IllegalStateException(StringDecoder.decodeString("").intern());
  }
  
 public final void writeRequest(Headers headers, String requestLine) throws IOException
  {
    int i = state;
    if (i != 0)
    {
		StringBuilder message = new StringBuilder();
		message.append(StringDecoder.decodeString("").intern());
		message.append(state);
	  String err = message.toString();
      throw new IllegalStateException(err);
    }

    BufferedSink bufferedSink = this.sink;
    // Writes the request line and a terminator, then each header as name, decoded separator, value
    // and terminator, then a bare terminator that ends the header block.
    BufferedSink out = bufferedSink.writeUtf8(requestLine);
    String terminator = StringDecoder.decodeString("").intern();
    out.writeUtf8(terminator);
    int j = headers.size();
    for (int i1 = 0; i1 < j; i1++)
    {
      String line = headers.name(i1);
      out = bufferedSink.writeUtf8(line);
	  line = StringDecoder.decodeString("").intern();
      out = out.writeUtf8(line);
      line = headers.value(i1);
      out = out.writeUtf8(line);
      out = out.writeUtf8(terminator);
	}
    bufferedSink.writeUtf8(terminator);
    // State becomes 1 only after the whole block is buffered; nothing is flushed here.
    state = 1;
  }

  // Rethrows any throwable without a checked-exception declaration.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
