/*
 * Web chrome client holding a channel holder and five boolean flags, all starting false.
 */
package app.bridge3

import android.webkit.WebChromeClient

class CallbackAdapter(
    @JvmField val api: ChannelHolder,
) : WebChromeClient() {
    @JvmField var firstFlag = false
    @JvmField var secondFlag = false
    @JvmField var thirdFlag = false
    @JvmField var fourthFlag = false
    @JvmField var fifthFlag = false
}
