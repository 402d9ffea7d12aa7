// Stand-in for the Tencent IM SDK's manager: no IM server is reached here, so each call answers its callback's error.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    public static final int ERR_NO_SERVER = -1;
    private static final V2TIMManager instance = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if (callback != null) {
            callback.onError(ERR_NO_SERVER, "no IM server");
        }
    }
}
