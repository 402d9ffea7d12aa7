/*
 * Performs one HTTPS request as a Callable and wraps the outcome, either a status with headers and
 * body or an I/O failure, in a GrsResponse. call obtains a connection from HttpsConnectionUtil and
 * sets request properties and the method. It adds a header whose value comes from the callback's
 * cached value or a default, then passes the connection and a string from getRequestBody to the
 * helper before reading the status. It records the monotonic duration and the wall-clock start and
 * end, then hands the response to the callback and returns it.
 */
package com.huawei.hms.framework.network.grs.data;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.store.GrsStore;
import com.huawei.hms.framework.network.grs.h.f.HttpsConnectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GrsRequestTask extends GrsRequest implements Callable<GrsResponse> {
    private static final String TAG = "";

    public GrsRequestTask(String url, int index, QueryRunner queryRunner, Context context,
        String serviceName, GrsBaseInfo grsBaseInfo, GrsStore store) {
        super(url, index, queryRunner, context, serviceName, grsBaseInfo, store);
    }

    @Override
    public GrsResponse call() {
        // Decoded before the try so the messages are in scope for the finally block.
        String disconnectRuntimeMessage = StringDecoder._se_v1("").intern();
        String disconnectErrorMessage = StringDecoder._se_v1("").intern();
        String responseCodeMessage = StringDecoder._se_v1("").intern();
        Logger.i(TAG, StringDecoder._se_v1("").intern());
        byte[] body = null;
        HttpsURLConnection httpsURLConnection = null;
        // Initialized so they are definitely assigned on the catch path; the catch still computes
        // a duration from startElapsed.
        long startElapsed = 0;
        long startTime = 0;
        long endTime;
        try {
            startElapsed = SystemClock.elapsedRealtime();
            startTime = System.currentTimeMillis();
            httpsURLConnection = HttpsConnectionUtil.a(getUrl(), getContext(), getAppId());
            // A null connection returns null at once, skipping the response setters and the
            // callback.
            if (httpsURLConnection == null) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
            httpsURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
            httpsURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
            httpsURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            // The header value falls back to a fixed default when there is no callback or its
            // cached value is empty.
            String headerValue = getCallback() != null ? getCallback().getCachedValue() : "";
            String headerName = StringDecoder._se_v1("").intern();
            if (TextUtils.isEmpty(headerValue)) {
                headerValue = StringDecoder._se_v1("").intern();
            }
            httpsURLConnection.setRequestProperty(headerName, headerValue);
            httpsURLConnection.connect();
            HttpsConnectionUtil.a(httpsURLConnection, getRequestBody().getString(StringDecoder._se_v1("").intern(),
                ""));
            int responseCode = httpsURLConnection.getResponseCode();
            Logger.i(TAG, responseCodeMessage + responseCode);
            // Only a 200 reads the body; other codes leave body null, which becomes an empty array
            // below so the response never holds a null body.
            if (responseCode == 200) {
                InputStream inputStream = null;
                try {
                    inputStream = httpsURLConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    // Closes the stream even when reading throws; that IOException then reaches
                    // the catch below.
                    IoUtils.closeSecure(inputStream);
                }
            }
            Map<String, List<String>> headerFields = httpsURLConnection.getHeaderFields();
            httpsURLConnection.disconnect();
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            // Duration uses elapsedRealtime, which wall-clock changes do not affect; for example,
            // a start of 5000 ms and an end of 5320 ms give 320.
            response = new GrsResponse(responseCode, headerFields, body == null ? new byte[0] : body,
                endElapsed - startElapsed);
        } catch (IOException e) {
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            response = new GrsResponse(e, endElapsed - startElapsed);
        } finally {
            // The connection is released once more whatever happened above; failures here are only logged.
            if (httpsURLConnection != null) {
                try {
                    httpsURLConnection.disconnect();
                } catch (RuntimeException e) {
                    Logger.w(TAG, disconnectRuntimeMessage);
                } catch (Throwable e) {
                    Logger.w(TAG, disconnectErrorMessage);
                }
            }
        }
        // Reached after either a normal response or an I/O error, and both kinds get the URL, ETag
        // and wall-clock times before the callback sees them.
        response.setUrl(getUrl());
        response.setETag(getETag());
        response.setStartTime(startTime);
        response.setEndTime(endTime);
        // The callback receives the same object that call returns.
        if (getCallback() != null) {
            getCallback().onResponse(response);
        }
        return response;
    }
}
