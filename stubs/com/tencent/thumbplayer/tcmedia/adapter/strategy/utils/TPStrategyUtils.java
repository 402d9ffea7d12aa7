// Stand-in for the ThumbPlayer SDK's platform checks.
package com.tencent.thumbplayer.tcmedia.adapter.strategy.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;

public class TPStrategyUtils {

    public static boolean isTVPlatform() {
        Context context = TPPlayerMgr.getAppContext();
        if (context == null) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
