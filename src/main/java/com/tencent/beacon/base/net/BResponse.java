/*
 * Immutable holder for a status code, a header map and the raw body bytes, as NetClient.post reads
 * them.
 */
package com.tencent.beacon.base.net;

import java.util.List;
import java.util.Map;

public final class BResponse {
    public final int code;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public BResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        // The body is decoded with the platform default charset, which is UTF-8 on Android.
        return code + " " + new String(body);
    }
}
