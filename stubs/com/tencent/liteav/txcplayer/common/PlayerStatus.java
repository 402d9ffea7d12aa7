// Stand-in for the LiteAV SDK's licence check state: no licence is set up here, so the check never passes.
package com.tencent.liteav.txcplayer.common;

import com.tencent.liteav.sdk.common.HouseBuilder;

public class PlayerStatus {

    public static HouseBuilder.CheckResult getCheckResult() {
        return HouseBuilder.CheckResult.NO_LICENSE;
    }
}
