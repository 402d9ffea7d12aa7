/*
 * Interface exposing a push dispatcher and a writable app-in-foreground flag.
 */
package push

import app.push.PushDispatcher

interface PushHost {
    val pushBridge: PushDispatcher
    var appInForeground: Boolean
}
