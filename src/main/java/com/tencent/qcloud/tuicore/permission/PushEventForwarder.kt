/*
 * Notification listener that, for kind 1, casts the target to PushDispatcher and sends it the
 * subKey and params; other kinds are ignored.
 */
package com.tencent.qcloud.tuicore.permission

import app.push.PushDispatcher
import com.tencent.qcloud.tuicore.interfaces.ITUINotification

class PushEventForwarder(val kind: Int, val target: Any) : ITUINotification {
    override fun onNotifyEvent(key: String, subKey: String, param: Map<String, Any>?) {
        when (kind) {
            1 -> (target as PushDispatcher).send(subKey, param)
        }
    }
}
