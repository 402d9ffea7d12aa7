/*
 * Executor task for adding one profile ID. It logs, then calls ProfileIdManager.sendProfileRequest
 * with the given ID and action code 1, so the state check, request building and queuing happen off
 * the caller's thread.
 */
package com.vivo.push.profile;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.PushLogger;

final class ProfileAddTask implements Runnable {
    final ProfileIdManager manager;
    final String profileId;
    final IPushRequestCallback callback;

    public ProfileAddTask(ProfileIdManager manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.info(StringDecoder.decodeString("").intern());
        ProfileIdManager.sendProfileRequest(manager, this.profileId, this.callback, 1);
    }
}
