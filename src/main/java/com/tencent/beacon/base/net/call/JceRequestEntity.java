/*
 * Describes one binary request for NetworkManager.send and encodes it. A Builder collects the
 * type, ids, key, addresses, params, user info and an optional prebuilt struct, and the
 * constructor also snapshots the current NetworkHelper headers. getContent picks the encoding: a
 * set data struct goes through the V2 encoder; otherwise NetworkHelper.buildRequest packs the
 * params, user info and method id for the older encoder.
 */
package com.tencent.beacon.base.net.call;

import com.tencent.beacon.base.net.RequestType;
import com.tencent.beacon.base.net.codec.PackageCodec;
import com.tencent.beacon.base.net.codec.PackageV2Codec;
import com.tencent.beacon.base.net.crypto.NetworkHelper;
import com.tencent.beacon.pack.AbstractJceStruct;
import com.tencent.beacon.pack.RequestPackageV2;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class JceRequestEntity {
    public final RequestType requestType;
    public final int serviceId;
    public final int methodId;
    public final int mode;
    public final String appKey;
    public final String url;
    public final String host;
    public final int port;
    public final Map<String, String> params;
    public final Map<String, String> userInfo;
    public final AbstractJceStruct data;
    private final Map<String, String> header;

    private JceRequestEntity(Builder builder) {
        requestType = builder.requestType;
        serviceId = builder.serviceId;
        methodId = builder.methodId;
        mode = builder.mode;
        appKey = builder.appKey;
        url = builder.url;
        host = builder.host;
        port = builder.port;
        params = builder.params;
        userInfo = builder.userInfo;
        data = builder.data;
        // Copied into a new HashMap at construction, so later changes to NetworkHelper's headers
        // do not reach this entity, while changes made through getHeader do.
        header = new HashMap<>(NetworkHelper.getHeaders());
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * Runs the encoder on every call instead of caching the result; a data struct that is not a
     * RequestPackageV2 fails the cast with ClassCastException.
     */
    public byte[] getContent() {
        if (data != null) {
            return PackageV2Codec.create().getRequestEncoder().convert((RequestPackageV2) data);
        }
        // NetworkHelper joins userInfo into one string, which is then encoded as UTF-8 bytes for
        // the request.
        byte[] userBuffer = NetworkHelper.joinParams(userInfo).getBytes(StandardCharsets.UTF_8);
        return PackageCodec.create().getRequestEncoder().convert(NetworkHelper.buildRequest(methodId, userBuffer, params, appKey));
    }

    public static final class Builder {
        private RequestType requestType;
        private int serviceId;
        private int methodId;
        private int mode;
        /**
         * Defaults are an empty appKey, url and host, port 0 and a null request type;
         * NetworkManager decodes a null type with the older codec and uses host and port when url
         * is empty.
         */
        private String appKey = "";
        private String url = "";
        private String host = "";
        private int port;
        /**
         * This map goes to the entity by reference, so putParam calls made after build also change
         * the params of entities already built.
         */
        private final Map<String, String> params = new HashMap<>();
        private Map<String, String> userInfo;
        private AbstractJceStruct data;

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * requestType, appKey, url, address and param each forward to a setter of another name, so
         * either form sets the same field.
         */
        public Builder requestType(RequestType requestType) {
            return setRequestType(requestType);
        }

        public Builder setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setMethodId(int methodId) {
            this.methodId = methodId;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setUser(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appKey(String appKey) {
            return setUser(appKey);
        }

        public Builder setBackupAddress(String url) {
            this.url = url;
            return this;
        }

        public Builder url(String url) {
            return setBackupAddress(url);
        }

        public Builder setServer(String host, int port) {
            this.host = host;
            this.port = port;
            return this;
        }

        public Builder address(String host, int port) {
            return setServer(host, port);
        }

        public Builder putParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, String value) {
            return putParam(key, value);
        }

        public Builder setUserInfo(Map<String, String> userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder data(AbstractJceStruct data) {
            this.data = data;
            return this;
        }

        public JceRequestEntity build() {
            return new JceRequestEntity(this);
        }
    }
}
