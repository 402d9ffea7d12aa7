package app.audio2

import M5.o
import M5.p
import M5.q_2
import M5.r_2
import app.ui.ActivityBindingImpl

class ChannelHolder : p {
    companion object {
        @JvmField
        var manager: ActivityBindingImpl? = null
    }

    var channel: r_2? = null

    override fun onMethodCall(call: o, result: q_2) {
        result.notImplemented()
    }
}
