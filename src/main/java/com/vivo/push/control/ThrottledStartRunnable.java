/*
 * Follows the same flow as StartRunnable, but the queued request carries REQUEST_STOP with a
 * StopCallback and uses the timeout given to the constructor instead of a fixed value.
 */
package com.vivo.push.control;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushChannel;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.RequestQueue;

final class ThrottledStartRunnable implements Runnable {
    final PushController controller;
    final Context context;
    final IPushActionListener listener;
    /**
     * Passed straight through as the request's third argument.
     */
    final long timeout;

    public ThrottledStartRunnable(PushController aController, Context aContext, IPushActionListener aListener, long aTimeout) {
        controller = aController;
        context = aContext;
        listener = aListener;
        timeout = aTimeout;
    }

    @Override
    public final void run() {
        int state = PushController.checkPushState(context);
        // A non-zero state goes to the listener, and no request is queued.
        if (state != 0) {
            listener.onStateChanged(state);
            return;
        }
        RequestQueue.getInstance().add(new PushRequest<>(new ControlResponse(PushChannel.REQUEST_STOP, context.getPackageName()), new StopCallback(this), timeout));
    }
}
