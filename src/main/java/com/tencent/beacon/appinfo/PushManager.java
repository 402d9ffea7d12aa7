/*
 * Holds a user id and a channel id behind methods synchronized on the instance. isInitialized is
 * true once either id is non-empty; TextUtils.isEmpty counts null as empty, so setting both ids to
 * null makes it false again.
 */
package com.tencent.beacon.appinfo;

import android.text.TextUtils;

public class PushManager {
    private String userId = "";
    private String channelId = "";

    public synchronized boolean isInitialized() {
        return !TextUtils.isEmpty(userId) || !TextUtils.isEmpty(channelId);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    public synchronized void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
