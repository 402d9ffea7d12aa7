/*
 * Receives a dispatched message together with its chain serialized as JSON.
 */
package com.vivo.push.restructure.dispatch;

import com.vivo.push.restructure.intent.IntentMessage;

interface MessageCallback {
    void deliver(IntentMessage message, String chainJson);
}
