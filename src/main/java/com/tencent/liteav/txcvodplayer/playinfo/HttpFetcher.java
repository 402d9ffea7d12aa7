/*
 * Fetches playback info for a media file over HTTP on a background thread and reports the result
 * to a listener on the main thread. startRequest checks its arguments, builds a URL from the
 * primary or backup host plus type, fileId and optional query parameters, then reads the body and
 * passes it to handleResponse. handleResponse parses the JSON, stores a VodPlayInfo2 and posts a
 * success message. Every failure goes through sendError instead. The main-looper Handler turns
 * those messages into onSuccess or onError calls. useBackupHost is read only when the URL is
 * built, so it must be set before startRequest.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.util.LiteavLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vod请求器，执行Vod的http请求
 */
public final class HttpFetcher {
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * posts the message.
     */
    private Handler handler;
    /**
     * Both hosts are decoded from Base64 once per instance; useBackupHost picks which one prefixes
     * the URL.
     */
    final String primaryHost = new String(Base64.decode(
            StringDecoder._se_v1("").intern(), 0));
    final String backupHost = new String(Base64.decode(
            StringDecoder._se_v1("").intern(), 0));
    protected VodPlayInfo2 response;
    protected FetchListener listener;
    /**
     * Message codes: success carries nothing, while an error carries its text in obj and its
     * numeric code in arg1.
     */
    private final int successWhat = 0;
    private final int errorWhat = 1;
    public boolean useBackupHost;
    private Thread worker;

    public HttpFetcher() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // The listener is read when the message is delivered, not when it is posted; with
                // no listener the result is silently dropped.
                if (listener != null) {
                    if (msg.what == successWhat) {
                        listener.onSuccess(HttpFetcher.this);
                    } else if (msg.what == errorWhat) {
                        listener.onError(HttpFetcher.this, (String) msg.obj, msg.arg1);
                    }
                }
            }
        };
    }

    /**
     * Returns -1 without starting work on invalid input, or 0 once the worker thread is started;
     * the real outcome arrives only through the listener.
     */
    public final int startRequest(final int type, final String fileId, final String appId, final String subAppId,
                                  final int apiReserved, final String sign) {
        // A null sign is rejected if appId is non-null or apiReserved is positive; for example
        // appId "1" with a null sign returns -1, while all-null extras with apiReserved 0 pass.
        if (type == 0 || fileId == null || !((appId == null && apiReserved <= 0) || sign != null)) {
            return -1;
        }

        // Each call creates a new thread and replaces the worker field.
        worker = new Thread(StringDecoder._se_v1("").intern()) {
            @Override
            public final void run() {
                String tag = StringDecoder._se_v1("").intern();
                HttpURLConnection isr = null;
                BufferedReader reader = null;
                try {
                    Looper.prepare();
                    String separator = StringDecoder._se_v1("").intern();
                    String url;
                    if (useBackupHost) {
                        url = backupHost + separator + type + separator + fileId;
                    } else {
                        url = primaryHost + separator + type + separator + fileId;
                    }
                    StringBuilder paraBuilder = new StringBuilder();
                    String split = StringDecoder._se_v1("").intern();
                    if (appId != null) {
                        paraBuilder.append(StringDecoder._se_v1("").intern() + appId + split);
                    }
                    if (subAppId != null) {
                        paraBuilder.append(StringDecoder._se_v1("").intern() + subAppId + split);
                    }
                    if (sign != null) {
                        paraBuilder.append(StringDecoder._se_v1("").intern() + sign + split);
                    }
                    // Zero passes this check, so apiReserved 0 is sent as a parameter; only
                    // negative values are left out.
                    if (apiReserved >= 0) {
                        paraBuilder.append(StringDecoder._se_v1("").intern() + apiReserved + split);
                    }
                    // drop the trailing separator
                    if (paraBuilder.length() > 1) {
                        paraBuilder.deleteCharAt(paraBuilder.length() - 1);
                    }
                    String para = paraBuilder.toString();
                    if (para != null) {
                        url = url + StringDecoder._se_v1("").intern() + para;
                    }
                    URL submitUrl = new URL(url);
                    // the query carries the request signature, so only host and path are logged
                    LiteavLog.d(tag, StringDecoder._se_v1("").intern() + submitUrl.getHost() + submitUrl.getPath());
                    isr = (HttpURLConnection) submitUrl.openConnection();
                    isr.connect();
                    // Only status 200 is read; any other status reports error code -1. Lines are
                    // joined without newlines, which JSON parsing tolerates.
                    if (isr.getResponseCode() == 200) {
                        InputStream is = isr.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder jsonStr = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            jsonStr.append(line);
                        }
                        handleResponse(HttpFetcher.this, jsonStr.toString());
                    } else {
                        sendError(StringDecoder._se_v1("").intern(), -1);
                    }
                } catch (JSONException e1) {
                    sendError(StringDecoder._se_v1("").intern(), -2);
                } catch (Exception e) {
                    LiteavLog.d(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                    sendError(StringDecoder._se_v1("").intern(), -2);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        };
        worker.start();
        return 0;
    }

    /**
     * Runs on the worker thread. A nonzero server code is forwarded as the error code with the
     * server's message text; a result without a stream name gives -3; otherwise a success message
     * is posted.
     */
    public static void handleResponse(HttpFetcher fetcher,
                                      String response)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt(StringDecoder._se_v1("").intern());
        if (code != 0) {
            String m = jsonObject.getString(StringDecoder._se_v1("").intern());
            String tag = StringDecoder._se_v1("").intern();
            LiteavLog.e(tag, m);
            fetcher.sendError(m, code);
            return;
        }
        // Assigned before the stream-name check, so getResponse can return this object even after
        // a -3 error.
        fetcher.response = new VodPlayInfo2(jsonObject);
        if (fetcher.response.getStreamName() == null) {
            fetcher.sendError(StringDecoder._se_v1("").intern(),
                    -3);
            return;
        }
        fetcher.handler.sendEmptyMessage(fetcher.successWhat);
    }

    public final VodPlayInfo2 getResponse() {
        return this.response;
    }

    public final void setListener(FetchListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called from any thread, because the message is delivered through the main-looper
     * handler.
     */
    public final void sendError(String module, int errCode) {
        Message errMsg = new Message();
        errMsg.what = errorWhat;
        errMsg.arg1 = errCode;
        errMsg.obj = module;
        handler.sendMessage(errMsg);
    }
}
