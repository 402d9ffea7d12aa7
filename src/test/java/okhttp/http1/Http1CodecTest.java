/*
 * Tests Http1Codec over a real loopback socket without going through an OkHttp call. connect wraps
 * a socket to a local ServerSocket in an Address, Route and RealConnection, attaches it to a
 * StreamAllocation, and sets that allocation's codec by reflection. Each test starts serve on a
 * background thread, which reads a set number of request bytes into received, writes a canned
 * response, and may close. The test then drives the codec's write, finish and read steps in order,
 * checking the wire bytes, status, headers, bodies and the integer state the codec is left in.
 */
package okhttp.http1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.Address;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Http1CodecTest
{
    /**
     * This one client supplies the dns, socket factory, pool, protocols and specs for every
     * address that connect builds.
     */
    private final OkHttpClient client = new OkHttpClient();
    private ServerSocket server;
    private Socket socket;
    /**
     * This is written on the server thread and read by the test thread after join.
     */
    private volatile String received;

    @Before
    public void listen() throws Exception
    {
        // Port 0 lets the system pick a free port, with a backlog of 1, and url reads the chosen
        // port back.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @After
    public void close() throws Exception
    {
        // Closing the server also ends an accept that is still waiting, and serve then records the
        // exception in received.
        server.close();
        if (socket != null) {
            socket.close();
        }
    }

    // Reads the expected request bytes, answers, and closes the connection when asked.
    private Thread serve(int requestLength, String response, boolean closeAfter)
    {
        Thread thread = new Thread(() -> {
            try
            {
                Socket peer = server.accept();
                InputStream in = peer.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                // Reads one byte at a time until requestLength bytes have arrived or the stream
                // ends, so it never consumes more than the test expects. With a length of 0 it
                // reads nothing.
                while (request.size() < requestLength)
                {
                    int b = in.read();
                    if (b == -1) {
                        break;
                    }
                    request.write(b);
                }
                received = request.toString("UTF-8");
                peer.getOutputStream().write(response.getBytes(StandardCharsets.UTF_8));
                peer.getOutputStream().flush();
                if (closeAfter) {
                    peer.close();
                }
            }
            catch (Exception e)
            {
                // Storing the exception text makes the later comparison with expected fail and
                // show what went wrong.
                received = e.toString();
            }
        });
        thread.start();
        return thread;
    }

    private Http1Codec connect(Request request) throws Exception
    {
        HttpUrl url = request.url();
        // The socket connects before the server thread accepts it, and the backlog holds the
        // connection until accept runs.
        socket = new Socket(InetAddress.getLoopbackAddress(), url.port());
        Address address = new Address(url.host(), url.port(), client.dns(), client.socketFactory(), null, null, null,
            client.proxyAuthenticator(), Proxy.NO_PROXY, client.protocols(), client.connectionSpecs(), client.proxySelector());
        Route route = new Route(address, Proxy.NO_PROXY, new InetSocketAddress(url.host(), url.port()));
        // The already-open socket becomes the connection for this route, so no connect or
        // handshake runs.
        RealConnection connection = RealConnection.testConnection(client.connectionPool(), route, socket, 0L);
        StreamAllocation allocation = new StreamAllocation(client.connectionPool(), address, client.newCall(request), EventListener.NONE, null);
        // acquire expects the caller to hold the connection pool's lock.
        synchronized (client.connectionPool()) {
            allocation.acquire(connection, false);
        }
        // The codec reads and writes through buffered okio wrappers of the socket's own streams.
        Http1Codec codec = new Http1Codec(client, allocation, Okio.buffer(Okio.source(socket)), Okio.buffer(Okio.sink(socket)));
        // StreamAllocation.newStream() would record its codec; done by hand here.
        Field field = StreamAllocation.class.getDeclaredField("codec");
        field.setAccessible(true);
        field.set(allocation, codec);
        return codec;
    }

    private String url(String path)
    {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + path;
    }

    @Test
    public void writesRequestAndReadsStatusHeadersAndBodyToEndOfStream() throws Exception
    {
        Request request = new Request.Builder().url(url("/hello")).header("Accept", "text/plain").build();
        // Line ends and the header separator are hidden strings (""), so lines run together
        // and a response header line splits after its first character.
        String expected = "GET /helloAccepttext/plain";
        // The server closes after replying, because the response has no length and its body can
        // only end at end of stream.
        Thread peer = serve(expected.length(), "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\nhello", true);
        Http1Codec codec = connect(request);
        codec.writeRequestHeaders(request);
        codec.finishRequest();

        Response response = codec.readResponseHeaders(false).request(request).build();
        assertEquals(Protocol.HTTP_1_1, response.protocol());
        assertEquals(200, response.code());
        assertEquals("OK", response.message());
        // The header value starts one character past the split point, so the o of Content is
        // dropped along with it.
        assertEquals("ntent-Type: text/plain", response.header("C"));
        ResponseBody body = codec.openResponseBody(response);
        // With neither a length nor chunking, the length is unknown (-1) and the body is read
        // until the peer closes.
        assertEquals(-1L, body.contentLength());
        assertEquals("hello", body.string());
        peer.join();
        assertEquals(expected, received);
        // Once the body has been read to its end, the state reads 6, as it does after each full
        // exchange in this class.
        assertEquals(6, codec.state);
    }

    @Test
    public void fixedLengthBodiesBothWays() throws Exception
    {
        Request request = new Request.Builder().url(url("/echo")).post(RequestBody.create(MediaType.parse("text/plain"), "ping")).build();
        String expected = "POST /echoping";
        // The server stays open, since the fixed-length source stops after 6 bytes on its own and
        // leaves EXTRA unread.
        Thread peer = serve(expected.length(), "HTTP/1.1 201 Created\r\n\r\nabcdefEXTRA", false);
        Http1Codec codec = connect(request);
        codec.writeRequestHeaders(request);
        // A declared length of 4 gives a sink that expects exactly the four bytes of "ping".
        BufferedSink requestBody = Okio.buffer(codec.createRequestBody(request, 4L));
        requestBody.writeUtf8("ping");
        requestBody.close();
        codec.finishRequest();
        // After finishRequest the state reads 3, before any response has been read.
        assertEquals(3, codec.state);

        assertEquals(201, codec.readResponseHeaders(false).request(request).build().code());
        BufferedSource body = Okio.buffer(codec.newFixedLengthSource(6L));
        assertEquals("abcdef", body.readUtf8());
        peer.join();
        assertEquals(expected, received);
        assertEquals(6, codec.state);
    }

    @Test
    public void fixedLengthSinkRefusesExtraBytesAndMissingBytes() throws Exception
    {
        Request request = new Request.Builder().url(url("/")).build();
        // The server accepts and closes without reading, because this test never completes a
        // request.
        serve(0, "", true);
        Http1Codec codec = connect(request);
        codec.writeRequestHeaders(request);
        Sink sink = codec.createRequestBody(request, 2L);
        // The 3-byte write exceeds the declared 2 and is refused. The sink stays usable, so the
        // later 1-byte write is accepted.
        assertThrows(ProtocolException.class, () -> sink.write(new Buffer().writeUtf8("abc"), 3L));
        sink.write(new Buffer().writeUtf8("a"), 1L);
        // Closing after 1 of the 2 declared bytes is refused as a short body.
        assertThrows(ProtocolException.class, sink::close);
    }

    @Test
    public void chunkedBodiesWhenTheHiddenTransferEncodingMatches() throws Exception
    {
        Headers.Builder chunked = new Headers.Builder();
        Internal.instance.addLenient(chunked, "", "");
        Request request = new Request.Builder().url(url("/chunks")).headers(chunked.build()).build();
        // An unknown length (-1) makes the request body chunked on the wire: size 3 in hex, the
        // data, then the zero-size last chunk and an empty trailer.
        String expected = "GET /chunks" + "" + "3\r\nabc\r\n0\r\n\r\n";
        Thread peer = serve(expected.length(),
            "HTTP/1.1 200 OK\r\n\r\n5;name=value\r\nhello\r\n6\r\n world\r\n0\r\nTrailer: x\r\n\r\n", false);
        Http1Codec codec = connect(request);
        codec.writeRequestHeaders(request);
        BufferedSink requestBody = Okio.buffer(codec.createRequestBody(request, -1L));
        requestBody.writeUtf8("abc");
        requestBody.close();
        codec.finishRequest();

        // Putting the request's headers on the response lets openResponseBody see the same
        // transfer header and read the body as chunks.
        Response response = codec.readResponseHeaders(false).request(request).headers(chunked.build()).build();
        assertEquals("hello world", codec.openResponseBody(response).string());
        peer.join();
        assertEquals(expected, received);
        assertEquals(6, codec.state);
    }

    @Test
    public void stateMachineSkipsInterimContinueAndRefusesCallsOutOfOrder() throws Exception
    {
        Request request = new Request.Builder().url(url("/")).build();
        // Only the five bytes of "GET /" are awaited. The reply holds two interim 100 responses
        // and then a 204.
        Thread peer = serve("GET /".length(), "HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 204 No Content\r\n\r\n", false);
        Http1Codec codec = connect(request);
        // Reading a response before any request is written breaks the required order, as does
        // writing request headers a second time.
        assertThrows(IllegalStateException.class, () -> codec.readResponseHeaders(false));
        codec.writeRequestHeaders(request);
        assertThrows(IllegalStateException.class, () -> codec.writeRequestHeaders(request));
        codec.finishRequest();
        // With expectContinue set, the first 100 response gives null instead of a response.
        assertEquals(null, codec.readResponseHeaders(true));
        assertEquals(100, codec.readResponseHeaders(false).request(request).build().code());
        // After a 100 read without expectContinue, the state stays 3, because the final response
        // still has to be read.
        assertEquals(3, codec.state);
        Response response = codec.readResponseHeaders(false).request(request).build();
        assertEquals(204, response.code());
        // A 204 has a body length of 0, and just opening that body moves the state to 6.
        assertEquals(0L, codec.openResponseBody(response).contentLength());
        assertEquals(6, codec.state);
        peer.join();
    }
}
