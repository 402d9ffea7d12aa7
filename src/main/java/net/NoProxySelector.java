/*
 * A ProxySelector that routes every URI directly: select returns a one-element list holding
 * Proxy.NO_PROXY for any non-null URI and rejects null with IllegalArgumentException, and
 * connectFailed ignores failures.
 */
package net;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) { }

    @Override
    public final List select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString("").intern());
        }
        return Collections.singletonList(Proxy.NO_PROXY);
    }
}
