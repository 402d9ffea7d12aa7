package app.bridge3

import android.webkit.WebChromeClient

class CallbackAdapter(
    @JvmField val api: ChannelHolder,
) : WebChromeClient()
