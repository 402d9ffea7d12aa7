/*
 * Builds a SocketRequestPackage from a JceRequestEntity, keeping the entity's content and its
 * header map. If the header lacks a decoded key, fillHeader adds it with the ServerAddress IP.
 */
package com.tencent.beacon.base.net.codec;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.config.ServerAddress;
import com.tencent.beacon.pack.SocketRequestPackage;

import java.util.Map;

/**
 * jce request entity convert to socket request package
 *
 */
public final class SocketRequestConverter implements Codec<JceRequestEntity, SocketRequestPackage> {

    /**
     * 请求头缺少该字段时，从 ServerAddress 补充
     *
     * @param data 包装前的包
     * @return 包装后的请求头
     */
    private Map<String, String> fillHeader(JceRequestEntity data) {
        // The entry is put into the map that getHeader returns; no new map is made.
        Map<String, String> headers = data.getHeader();
        String key = StringDecoder._se_v1("").intern();
        // An existing value is kept. A null or empty IP adds no entry, so the header is passed on
        // unchanged.
        if (!headers.containsKey(key)) {
            String value = ServerAddress.getInstance().getIp();
            if (!TextUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
        return headers;
    }

    @Override
    public SocketRequestPackage convert(JceRequestEntity data) {
        // The header is completed before the package is built, so the package carries the added
        // entry.
        Map<String, String> header = fillHeader(data);
        return new SocketRequestPackage(header, data.getContent());
    }
}
