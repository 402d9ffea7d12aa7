/*
 * Pairs a header map with a raw byte body; the constructor keeps both references as given, without
 * copying.
 */
package com.tencent.beacon.pack;

import java.util.Map;

public final class SocketRequestPackage {
    public final Map<String, String> header;
    public final byte[] body;

    public SocketRequestPackage(Map<String, String> header, byte[] body) {
        this.header = header;
        this.body = body;
    }
}
