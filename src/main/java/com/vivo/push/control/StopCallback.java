/*
 * Reports the result of the request made by ThrottledStartRunnable to that runnable's listener. An
 * error code is passed on untouched, a null response is reported as 10000, and a ControlResponse
 * has its status forwarded, each after a log line.
 */
package com.vivo.push.control;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.request.PushRequestCallback;
import com.vivo.push.restructure.request.payload.base.PushResponse;
import com.vivo.push.util.PushLogger;

final class StopCallback implements PushRequestCallback {
    final ThrottledStartRunnable owner;

    public StopCallback(ThrottledStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int err) {
        String message = StringDecoder.decodeString("").intern().concat(String.valueOf(err));
        PushLogger.error(
                StringDecoder.decodeString("").intern(),
                message);
        // The listener cannot tell this code from a control status; both arrive through
        // onStateChanged.
        this.owner.listener.onStateChanged(err);
    }

    @Override
    public final void onSuccess(PushResponse response) {
        // A null response survives the cast, which is why the explicit null check follows.
        ControlResponse ctrlResp = (ControlResponse) response;
        if (ctrlResp == null) {
            this.owner.listener.onStateChanged(10000);
            return;
        }
        String message = StringDecoder.decodeString("").intern() + ctrlResp.getStatus();
        PushLogger.error(
                StringDecoder.decodeString("").intern(),
                message);
        this.owner.listener.onStateChanged(ctrlResp.getStatus());
    }
}
