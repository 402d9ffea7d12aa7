/*
 * Executor task that removes every profile ID. It calls sendProfileRequest with an empty ID, which
 * TextUtils.isEmpty turns into an empty ID list, and action code 3.
 */
package com.vivo.push.profile;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.PushLogger;

final class ProfileDeleteAllTask implements Runnable {
    final ProfileIdManager manager;
    final IPushRequestCallback callback;

    public ProfileDeleteAllTask(ProfileIdManager manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.info(StringDecoder.decodeString("").intern());
        ProfileIdManager.sendProfileRequest(manager, "", this.callback, 3);
    }
}
