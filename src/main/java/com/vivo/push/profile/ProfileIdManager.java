/*
 * Public entry point for managing profile IDs. Each API method only schedules a task on the shared
 * executor and returns. The tasks either call sendProfileRequest (add, delete, delete-all) or
 * build their own query request. Results reach the caller later through the supplied callback, via
 * ProfileCallback or QueryCallback, once the request placed on the shared RequestQueue completes.
 */
package com.vivo.push.profile;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.profile.model.ProfileRequest;
import com.vivo.push.profile.model.ProfileResponse;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.RequestQueue;
import com.vivo.push.util.ExecutorHelper;
import com.vivo.push.util.PushLogger;

import java.util.ArrayList;
import java.util.List;

public final class ProfileIdManager implements ProfileIdApi {
    /**
     * Builds and queues one profile request. arg becomes the single entry of the ID list unless it
     * is null or empty. For example, arg "abc" with action 1 yields the package name, ["abc"] and
     * 1, while delete-all's "" yields an empty list.
     */
    public static void sendProfileRequest(
            ProfileIdManager manager, String arg, IPushRequestCallback callback, int action) {
        // When the push config state is non-zero and a callback was given, the callback receives
        // 8102 and nothing is queued.
        if (ConfigManager.getInstance().getPushConfig().getState() != 0) {
            PushLogger.info(StringDecoder.decodeString("").intern());
            if (callback != null) {
                callback.onError(8102);
                return;
            }
        }
        Context context = ConfigManager.getInstance().getContext();
        ArrayList<ProfileId> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(arg)) ids.add(new ProfileId(arg));
        ProfileRequest request = new ProfileRequest(new ProfileResponse(
                        context.getPackageName(), ids, action));
        ProfileCallback cb = new ProfileCallback(manager, callback, action);
        PushRequest rq = new PushRequest<>(request, cb, 20000L);
        RequestQueue.getInstance().add(rq);
    }

    @Override
    public final void addProfileId(String profileId, IPushRequestCallback<Integer> callback) {
        ExecutorHelper.getExecutor().execute(new ProfileAddTask(this, profileId, callback));
    }

    @Override
    public final void deleteAllProfileId(IPushRequestCallback<Integer> callback) {
        ExecutorHelper.getExecutor().execute(new ProfileDeleteAllTask(this, callback));
    }

    @Override
    public final void deleteProfileId(String profileId, IPushRequestCallback<Integer> callback) {
        ExecutorHelper.getExecutor().execute(new ProfileDeleteTask(this, profileId, callback));
    }

    @Override
    public final void queryProfileIds(IPushRequestCallback<List<String>> callback) {
        ExecutorHelper.getExecutor().execute(new ProfileQueryTask(this, callback));
    }
}
