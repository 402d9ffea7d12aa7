/*
 * Adapts the request-layer result of an add, delete or delete-all profile request to the caller's
 * IPushRequestCallback. Errors are forwarded with their code, and success is reported as 0
 * whatever the response holds. With a null caller callback, nothing is logged or reported.
 */
package com.vivo.push.profile;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.profile.model.ProfileResponse;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.restructure.request.PushRequestCallback;
import com.vivo.push.restructure.request.payload.base.PushResponse;
import com.vivo.push.util.PushLogger;

final class ProfileCallback implements PushRequestCallback {
    final ProfileIdManager manager;
    final IPushRequestCallback callback;
    /**
     * The action code as passed to sendProfileRequest (1 add, 2 delete, 3 delete-all); here it
     * only prefixes the log text.
     */
    final int action;

    public ProfileCallback(ProfileIdManager manager, IPushRequestCallback callback, int action) {
        this.manager = manager;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void onError(int err) {
        if (this.callback == null) return;
        PushLogger.info(this.action + StringDecoder.decodeString("").intern() + err);
        this.callback.onError(err);
    }

    @Override
    public final void onSuccess(PushResponse resp) {
        ProfileResponse profileResp = (ProfileResponse) resp;
        if (this.callback == null) return;
        PushLogger.info(this.action + StringDecoder.decodeString("").intern());
        this.callback.onSuccess(0);
    }
}
