/*
 * Prepares an HTTPS connection and then writes a request body to it. The first a opens the URL,
 * installs the socket factory and hostname verifier from SslConfig, sets timeouts, output and
 * cache flags and a user-agent header, and returns the connection without connecting it. The
 * second a writes a string body to that connection, and it relies on the output flag the first one
 * set.
 */
package com.huawei.hms.framework.network.grs.h.f;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.UserAgentBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionUtil {

    public static HttpsURLConnection a(String url, Context context, String serviceName)
            throws IOException {
        // A null or empty URL yields null rather than an exception, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection conn = new URL(url).openConnection();
        final String tag = StringDecoder.decodeString("").intern();
        // Only HTTPS connections are set up; a URL with another scheme, such as plain http, logs a
        // warning and returns null.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            // If either SslConfig call throws IllegalArgumentException, the warning is logged and
            // the rest of the setup still runs; an AssertionError from SslConfig is not caught and
            // reaches the caller.
            try {
                httpsConn.setSSLSocketFactory(com.huawei.hms.framework.network.grs.h.g.SslConfig.a(context));
                httpsConn.setHostnameVerifier(com.huawei.hms.framework.network.grs.h.g.SslConfig.a());
            } catch (IllegalArgumentException ignored) {
                Logger.w(tag, StringDecoder.decodeString("").intern());
            }

            httpsConn.setConnectTimeout(10 * 1000);
            httpsConn.setReadTimeout(10 * 1000);
            // Without this flag, getOutputStream in the second a fails; it also makes a request
            // with the default GET method go out as POST.
            httpsConn.setDoOutput(true);
            httpsConn.setUseCaches(false);

            String userAgent = UserAgentBuilder.getUserAgent(context,
                    StringDecoder.decodeString("").intern(), serviceName);
            Logger.d(tag, StringDecoder.decodeString("").intern() + userAgent);
            httpsConn.setRequestProperty(StringDecoder.decodeString("").intern(), userAgent);

            return httpsConn;
        } else {
            Logger.w(tag, StringDecoder.decodeString("").intern());
            return null;
        }
    }

    public static void a(HttpsURLConnection conn, String body) throws IOException {
        final String tag = StringDecoder.decodeString("").intern();
        // A null body and a null connection only log a message; neither case writes anything or
        // throws.
        if (body == null) {
            Logger.i(tag, StringDecoder.decodeString("").intern());
        } else if (conn != null) {
            OutputStream outputStream = null;
            try {
                outputStream = conn.getOutputStream();
                final String charsetName = StringDecoder.decodeString("").intern();
                outputStream.write(body.getBytes(charsetName));
                outputStream.flush();
            } finally {
                IoUtils.closeSecure(outputStream);
            }
        } else {
            Logger.i(tag, StringDecoder.decodeString("").intern());
        }
    }
}
