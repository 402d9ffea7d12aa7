// Stand-in for the ThumbPlayer SDK's global manager (the host app initialises it).
package com.tencent.thumbplayer.tcmedia.api;

import android.content.Context;

public class TPPlayerMgr {
    private static Context appContext;

    public static void initSdk(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
