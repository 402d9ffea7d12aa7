/*
 * Holds the user identity used for reporting: one static PushManager stores the user ID and
 * channel ID, and a static session ID sits next to it. All of it is read and written through
 * static methods that lock the class. setUserInfo logs and reports an error when a stored
 * non-empty value is replaced by a different one. It then posts bus events and writes both values.
 * getUserInfo copies the two values into a new map on each call.
 */
package com.tencent.beacon.appinfo;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.a.a.BusEvent;
import com.tencent.beacon.a.a.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BeaconUserManager {
    /**
     * Starts empty and is only read or written through the synchronized setSessionId and
     * getSessionId.
     */
    private static String sessionId = "";

    /**
     * Set after event 13 is posted for a non-empty user ID; nothing in this class sets it back to
     * false, so event 13 fires at most once per process.
     */
    private static boolean reported = false;

    public static PushManager obtainState(Context context, String authorityKey) {
        return null;
    }

    public static void init() {

    }

    // 获取一个 pushManager
    public static PushManager getState(String authoriyKey) {
        // The key is ignored; every caller gets the same shared state.
        return state;
    }

    // pushManager
    private static PushManager state = new PushManager();

    public static void reset() {

    }

    public static void logWarning(String warning, Context context, InitSetting initSetting) {

        LogUtil.warn(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    /**
     * 设置用户信息
     *
     * @param uid 用户ID
     */
    public static void setUserInfo(String uid, String appkey) {
        // Both message prefixes are decoded before the lock is taken.
        String appkeyMessagePrefix = StringDecoder._se_v1("").intern();
        String uidMessagePrefix = StringDecoder._se_v1("").intern();

        // The class lock is the same monitor the synchronized static getters use, so the getUserId
        // and getChannelId calls below re-enter it and the compare-then-write cannot interleave
        // with another setter.
        synchronized (BeaconUserManager.class) {
            // Runs when at least one value is non-empty; uid "a" with appkey null still stores
            // both, passing null to setChannelId.
            if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(appkey)) {


                // Only a change away from a non-empty stored ID is reported, and the first
                // assignment is silent. For example, stored "u1" and new "u2" gives the uid prefix
                // plus "u2"; an empty new uid replacing "u1" is also reported.
                if (!TextUtils.isEmpty(getUserId()) && !TextUtils.equals(getUserId(), uid)) {
                    String toastMsg = new StringBuilder(uidMessagePrefix).append(uid).toString();
                    LogUtil.debug(toastMsg, new Object[0]);
                    BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), toastMsg);
                }

                // Same rule for the channel ID, checked against the appkey argument.
                if (!TextUtils.isEmpty(getChannelId()) && !TextUtils.equals(getChannelId(), appkey)) {
                    String toastMsg = new StringBuilder(appkeyMessagePrefix).append(appkey).toString();
                    LogUtil.debug(toastMsg, new Object[0]);
                    BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), toastMsg);
                }

                LogUtil.debug(StringDecoder._se_v1("").intern(), uid, appkey);

                // The emptiness test repeats the outer condition, so event 1 depends only on
                // isInitialized(); it is posted before the new values are written.
                if ((!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(appkey)) && state.isInitialized()) {
                    EventBus.a().a(new BusEvent(1));
                }

                // Both fields are overwritten, even when one argument is empty.
                state.setUserId(uid);
                state.setChannelId(appkey);


                // Reads back the value just stored, so event 13 is posted only once a non-empty
                // user ID is in place.
                if (!reported) {
                    if (!TextUtils.isEmpty(getUserId())) {
                        EventBus.a().a(new BusEvent(13));
                        reported = true;
                    }
                }
            } else {
                // Both arguments empty: only a debug line is logged, and the stored values stay as
                // they were.
                LogUtil.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    public static void setDebugMode(boolean debugMode) {
    }

    // uid
    public static synchronized String getUserId() {
        return state.getUserId();
    }

    /**
     * 设置 sessionId
     *
     * @param id sessionId
     */
    public static synchronized void setSessionId(String id) {
        BeaconUserManager.sessionId = id;
    }

    public static synchronized String getChannelId() {
        return state.getChannelId();
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static synchronized Map<String, String> getUserInfo() {
        // Sized for exactly the two entries added below; callers may change the map without
        // touching the stored state.
        Map<String, String> result = new HashMap<>(2);

        // 添加userId
        String userId = getUserId();
        result.put(StringDecoder._se_v1("").intern(), userId);
        String appKey = getChannelId();
        result.put(StringDecoder._se_v1("").intern(), appKey);
        return result;
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized String getDefaultKey() {
        return "";
    }
}
