/*
 * Immutable grouping of a payload, its callback and the timeout in milliseconds that RequestQueue
 * waits for the reply.
 */
package com.vivo.push.restructure.request;

import com.vivo.push.restructure.request.payload.base.PushResponse;

public final class PushRequest<T extends PushResponse> {
    final T request;
    final PushRequestCallback callback;
    final long timeout;

    public PushRequest(T aRequest, PushRequestCallback aCallback, long aTimeout) {
        request = aRequest;
        callback = aCallback;
        timeout = aTimeout;
    }
}
