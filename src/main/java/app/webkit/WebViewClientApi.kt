/*
 * Holds one ProxyRegistrar; WebViewClientProxy keeps an instance of this class.
 */
package app.webkit

import app.bridge.ProxyRegistrar

class WebViewClientApi(
    @JvmField val registrar: ProxyRegistrar,
)
