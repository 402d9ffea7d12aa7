/*
 * Passes each notification click's ext payload to PushDispatcher.show, along with a fixed first
 * argument.
 */
package app.push

import apkmanager.stringen.v1.StringDecoder

import com.tencent.qcloud.tim.push.TIMPushListener

class PushClickListener(val dispatcher: PushDispatcher) : TIMPushListener() {
    override fun onNotificationClicked(ext: String) {
        dispatcher.show(StringDecoder.decodeString("").intern(), ext)
    }
}
