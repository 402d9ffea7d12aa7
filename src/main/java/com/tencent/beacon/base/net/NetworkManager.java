/*
 * Sends binary Jce requests through NetClient.post on TaskScheduler and decodes the reply. send
 * encodes the entity, posts it and processes the response headers. It then decodes with the V2
 * codec for EVENT requests and with the older codec otherwise. Only result code 0 succeeds, and on
 * success the server time is synced through NetworkHelper.
 */
package com.tencent.beacon.base.net;

import android.text.TextUtils;

import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.base.net.codec.PackageCodec;
import com.tencent.beacon.base.net.codec.PackageV2Codec;
import com.tencent.beacon.base.net.crypto.NetworkHelper;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.errorreport.TaskScheduler;
import com.tencent.beacon.pack.ResponsePackage;
import com.tencent.beacon.pack.ResponsePackageV2;

import java.io.IOException;

public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public NetClient.Call<byte[]> send(JceRequestEntity entity) {
        return callback -> TaskScheduler.getInstance().post(() -> {
            byte[] content = entity.getContent();
            // Encoding runs on the scheduler thread at enqueue time; null content fails the
            // request without any network call.
            if (content == null) {
                callback.onFailure(new NetFailure(entity.requestType + " request has no content"));
                return;
            }
            // An empty entity url falls back to plain HTTP on the entity's host and port, at the
            // root path.
            String url = TextUtils.isEmpty(entity.url) ? "http://" + entity.host + ":" + entity.port + "/" : entity.url;
            // Taken before sending, and later passed to syncServerTime together with the server's
            // time.
            long requestTime = AppInfoUtil.getCurrentTime();
            BResponse response;
            try {
                response = NetClient.post(url, entity.getHeader(), content, "application/octet-stream");
            } catch (IOException e) {
                callback.onFailure(new NetFailure(String.valueOf(e)));
                return;
            }
            if (response.code != 200) {
                callback.onFailure(new NetFailure(response.toString()));
                return;
            }
            NetworkHelper.processResponseHeaders(response.headers);
            if (entity.requestType == RequestType.EVENT) {
                ResponsePackageV2 result = PackageV2Codec.create().getResponseDecoder().convert(response.body);
                if (result == null || result.result != 0) {
                    // A reply that fails to decode gives an empty reason; otherwise the server's
                    // message is passed on.
                    callback.onFailure(new NetFailure(result == null ? "" : result.msg));
                    return;
                }
                NetworkHelper.syncServerTime(requestTime, result.serverTime, result.srcGatewayIp);
                // EVENT callers receive the whole raw body, while other requests receive only the
                // decoded sBuffer.
                callback.onResponse(response.body);
                return;
            }
            ResponsePackage result = PackageCodec.create().getResponseDecoder().convert(response.body);
            if (result == null || result.result != 0) {
                // Here the reason is the numeric result code as text.
                callback.onFailure(new NetFailure(String.valueOf(result == null ? "" : result.result)));
                return;
            }
            NetworkHelper.syncServerTime(requestTime, result.serverTime, result.srcGatewayIp);
            callback.onResponse(result.sBuffer);
        });
    }
}
