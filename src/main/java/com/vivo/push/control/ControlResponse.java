/*
 * Request payload for push control calls: it sends the request code and package name as a Bundle
 * and turns the reply Bundle into a new response that carries the status.
 */
package com.vivo.push.control;

import android.os.Bundle;

import com.vivo.push.PushChannel;
import com.vivo.push.restructure.request.payload.base.PushResponse;

final class ControlResponse extends PushResponse {
    private final int request;
    private final String packageName;
    /**
     * Stays 0 on the object that was sent; only the copies made by fromReply hold a status taken
     * from a reply.
     */
    private int status;

    public ControlResponse(int aRequest, String aPackageName) {
        request = aRequest;
        packageName = aPackageName;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(PushChannel.KEY_REQUEST, request);
        bundle.putString(PushChannel.KEY_PACKAGE, packageName);
        return bundle;
    }

    @Override
    public final PushResponse fromReply(Bundle reply) {
        ControlResponse response = new ControlResponse(request, packageName);
        // The new object keeps the same request and package; a reply without a status int gives
        // -1.
        response.status = reply.getInt(PushChannel.KEY_STATUS, -1);
        return response;
    }
}
