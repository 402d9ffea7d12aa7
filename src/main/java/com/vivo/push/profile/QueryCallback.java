/*
 * Delivers the outcome of the profile query to ProfileQueryTask's callback. Errors pass through
 * with their code, and success hands over the IDs read from the ProfileResponse. When the task
 * holds no callback, both paths return before logging.
 */
package com.vivo.push.profile;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.profile.model.ProfileResponse;
import com.vivo.push.restructure.request.PushRequestCallback;
import com.vivo.push.restructure.request.payload.base.PushResponse;
import com.vivo.push.util.PushLogger;

final class QueryCallback implements PushRequestCallback {
    final ProfileQueryTask owner;

    public QueryCallback(ProfileQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int err) {
        if (this.owner.callback == null) return;
        PushLogger.info(StringDecoder.decodeString("").intern().concat(String.valueOf(err)));
        this.owner.callback.onError(err);
    }

    @Override
    public final void onSuccess(PushResponse resp) {
        ProfileResponse profileResp = (ProfileResponse) resp;
        // The callback check comes after the cast, so with no callback the response is never read.
        if (this.owner.callback == null) return;
        PushLogger.info(StringDecoder.decodeString("").intern());
        this.owner.callback.onSuccess(profileResp.getProfileIds());
    }
}
