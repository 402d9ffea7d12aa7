/*
 * Runnable that hands a notification message to the SkipTypeHandler's click callback with the
 * handler's context; a null callback at run time drops the message.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

final class SkipDispatchRunnable implements Runnable {
    private final SkipTypeHandler handler;
    private final UPSNotificationMessage message;

    public SkipDispatchRunnable(SkipTypeHandler aHandler, UPSNotificationMessage aMessage) {
        handler = aHandler;
        message = aMessage;
    }

    @Override
    public final void run() {
        if (handler.callback != null) {
            handler.callback.onNotificationMessageClicked(SkipTypeHandler.getContext(handler), message);
        }
    }
}
