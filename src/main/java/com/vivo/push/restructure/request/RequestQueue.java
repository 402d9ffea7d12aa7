/*
 * Singleton that sends request payloads through PushChannel on a cached thread pool and blocks the
 * caller until the reply arrives or the timeout passes, then reports through the request's
 * callback.
 */
package com.vivo.push.restructure.request;

import android.os.Bundle;

import com.vivo.push.PushChannel;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.util.PushLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public final void add(final PushRequest<?> request) {
        // Encoded on the caller's thread before submission, so a toBundle failure propagates out
        // of add instead of reaching onError.
        final Bundle body = request.request.toBundle();
        Future<Bundle> reply = executor.submit(() -> PushChannel.of(ConfigManager.getInstance().getContext(), "").call(body));
        try {
            // Timeouts, interruption, channel failures and decoding errors all reach the catch
            // below; an exception thrown inside onSuccess is caught too, and then onError runs
            // after it.
            request.callback.onSuccess(request.request.fromReply(reply.get(request.timeout, TimeUnit.MILLISECONDS)));
        } catch (Exception e) {
            // Interrupts the channel call if it is still running, then reports the same code 8103
            // for every kind of failure.
            reply.cancel(true);
            PushLogger.error("RequestQueue: ", e);
            request.callback.onError(8103);
        }
    }

    public final void add(IntentMessage message) {
        // Only logs the message id; nothing is queued or sent.
        PushLogger.info("RequestQueue: ", message.getMsgId());
    }
}
