/*
 * Asynchronous add, delete and list operations on profile identifiers; add and delete results come
 * back as an Integer through the callback, and queries as a list of strings.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;

import java.util.List;

public interface ProfileIdApi {
    void addProfileId(String profileId, IPushRequestCallback<Integer> callback);

    void deleteAllProfileId(IPushRequestCallback<Integer> callback);

    void deleteProfileId(String profileId, IPushRequestCallback<Integer> callback);

    void queryProfileIds(IPushRequestCallback<List<String>> callback);
}
