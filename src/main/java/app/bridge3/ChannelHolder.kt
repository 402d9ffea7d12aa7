/*
 * Holds the proxy registrar, with its messenger and instance registry.
 */
package app.bridge3

import app.bridge.ProxyRegistrar

class ChannelHolder(
    @JvmField val registrar: ProxyRegistrar,
)
