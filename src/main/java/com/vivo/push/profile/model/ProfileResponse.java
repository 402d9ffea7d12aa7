/*
 * Profile request payload that encodes its package, action and identifier list into a Bundle and,
 * from a reply Bundle, builds a fresh copy holding the returned identifiers. fromReply never
 * changes the object it is called on, so callers must read getProfileIds from the returned
 * instance.
 */
package com.vivo.push.profile.model;

import android.os.Bundle;

import com.vivo.push.PushChannel;
import com.vivo.push.profile.ProfileId;
import com.vivo.push.restructure.request.payload.base.PushResponse;

import java.util.ArrayList;
import java.util.List;

public final class ProfileResponse extends PushResponse {
    private final String packageName;
    private final ArrayList<ProfileId> ids;
    private final int action;
    /**
     * Starts as an empty list and is replaced only in copies made by fromReply, and only with a
     * non-null list, so it is never null.
     */
    private List<String> profileIds = new ArrayList<>();

    public ProfileResponse(String aPackageName, ArrayList<ProfileId> someIds, int anAction) {
        packageName = aPackageName;
        ids = someIds;
        action = anAction;
    }

    public final List<String> getProfileIds() {
        return profileIds;
    }

    @Override
    public final Bundle toBundle() {
        // Each ProfileId is flattened to its string; a null ids list throws here.
        ArrayList<String> given = new ArrayList<>();
        for (ProfileId id : ids) {
            given.add(id.getId());
        }
        Bundle bundle = new Bundle();
        bundle.putInt(PushChannel.KEY_REQUEST, PushChannel.REQUEST_PROFILE);
        bundle.putString(PushChannel.KEY_PACKAGE, packageName);
        bundle.putInt(PushChannel.KEY_ACTION, action);
        bundle.putStringArrayList(PushChannel.KEY_IDS, given);
        return bundle;
    }

    @Override
    public final PushResponse fromReply(Bundle reply) {
        ProfileResponse response = new ProfileResponse(packageName, ids, action);
        // A reply without the ids key leaves the copy with its empty list instead of null.
        ArrayList<String> answered = reply.getStringArrayList(PushChannel.KEY_IDS);
        if (answered != null) {
            response.profileIds = answered;
        }
        return response;
    }
}
