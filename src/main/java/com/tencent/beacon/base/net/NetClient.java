/*
 * Sends HTTP POST requests through one singleton. newCall turns an HttpRequestEntity into a Call;
 * its enqueue posts the work to TaskScheduler, form-encodes the params, sends them through post
 * and reports to the callback. NetworkManager also uses post, with its own headers and a binary
 * content type.
 */
package com.tencent.beacon.base.net;

import com.tencent.beacon.base.net.call.Callback;
import com.tencent.beacon.base.net.call.HttpRequestEntity;
import com.tencent.beacon.errorreport.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class NetClient {
    private static final NetClient INSTANCE = new NetClient();

    /** Base that request URLs are resolved against; empty means they are used as they are. */
    public static volatile String baseUrl = "";

    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public Call<BResponse> newCall(HttpRequestEntity entity) {
        // Nothing is sent until enqueue runs, and each enqueue call sends the request again.
        return callback -> TaskScheduler.getInstance().post(() -> {
            BResponse response;
            try {
                response = post(entity.url, null, formBody(entity.params), "application/x-www-form-urlencoded");
            } catch (IOException e) {
                callback.onFailure(new NetFailure(String.valueOf(e)));
                return;
            }
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // reaches onFailure with the code and the body text.
            if (response.code == HttpURLConnection.HTTP_OK) {
                callback.onResponse(response);
            } else {
                callback.onFailure(new NetFailure(response.toString()));
            }
        });
    }

    /**
     * Joins key=value pairs with '&', both parts URL-encoded as UTF-8 in the map's iteration
     * order; for example a="x y" and b=null become "a=x+y&b=null". Null or empty params give an
     * empty body.
     */
    private static byte[] formBody(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    static BResponse post(String url, Map<String, String> headers, byte[] body, String contentType) throws IOException {
        // An empty baseUrl uses url as given; otherwise url is resolved against the base, so a
        // relative path joins the base and an absolute URL replaces it.
        URL target = baseUrl.isEmpty() ? new URL(url) : new URL(new URL(baseUrl), url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod(HttpMethod.POST.name());
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers with an empty name are skipped; Content-Type is set first, so a
                    // header of the same name given here replaces it.
                    if (!header.getKey().isEmpty()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up are read from the error stream, which may be null; in that case
            // the body stays empty instead of failing.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        content.write(buffer, 0, read);
                    }
                }
            }
            return new BResponse(code, connection.getHeaderFields(), content.toByteArray());
        } finally {
            // Disconnects on every path, including failed writes and reads.
            connection.disconnect();
        }
    }
}
