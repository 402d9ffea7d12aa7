/*
 * Executor task that asks for the app's current profile IDs. It repeats the push-config state
 * check done by sendProfileRequest. It then queues a request carrying the package name, an empty
 * ID list and action code 4. QueryCallback routes the result back to this task's callback, which
 * lets the reply carry the ID list, where ProfileCallback would report only 0.
 */
package com.vivo.push.profile;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.profile.model.ProfileRequest;
import com.vivo.push.profile.model.ProfileResponse;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.RequestQueue;
import com.vivo.push.util.PushLogger;

import java.util.ArrayList;

final class ProfileQueryTask implements Runnable {
    final ProfileIdManager manager;
    final IPushRequestCallback callback;

    public ProfileQueryTask(ProfileIdManager manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.info(StringDecoder.decodeString("").intern());
        // With a non-zero state and a callback present, 8102 is reported and the task ends before
        // any request is built.
        if (ConfigManager.getInstance().getPushConfig().getState() != 0) {
            PushLogger.info(StringDecoder.decodeString("").intern());
            if (this.callback != null) {
                this.callback.onError(8102);
                return;
            }
        }
        Context context = ConfigManager.getInstance().getContext();
        ArrayList<ProfileId> ids = new ArrayList<>();
        ProfileRequest request =
                new ProfileRequest(new ProfileResponse(context.getPackageName(), ids, 4));
        QueryCallback cb = new QueryCallback(this);
        PushRequest rq = new PushRequest<>(request, cb, 20000L);
        RequestQueue.getInstance().add(rq);
    }
}
