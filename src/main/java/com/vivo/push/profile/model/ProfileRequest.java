/*
 * Adapter that forwards bundle encoding and reply decoding to a wrapped ProfileResponse and adds
 * no state; fromReply returns the body's new response, not this object.
 */
package com.vivo.push.profile.model;

import android.os.Bundle;

import com.vivo.push.restructure.request.payload.base.PushResponse;

public final class ProfileRequest extends PushResponse {
    private final ProfileResponse body;

    public ProfileRequest(ProfileResponse aBody) {
        body = aBody;
    }

    @Override
    public final Bundle toBundle() {
        return body.toBundle();
    }

    @Override
    public final PushResponse fromReply(Bundle reply) {
        return body.fromReply(reply);
    }
}
