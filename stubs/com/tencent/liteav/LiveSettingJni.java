// Stand-in for the LiteAV SDK's native settings: no user id has been set.
package com.tencent.liteav;

public class LiveSettingJni {

    public static String getUserId() {
        return "";
    }
}
