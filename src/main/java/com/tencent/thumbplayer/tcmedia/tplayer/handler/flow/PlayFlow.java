/*
 * Supplies play-flow parameters and dynamic statistics; the boolean tells whether all info is
 * needed.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.flow;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public interface PlayFlow {
    TPGeneralPlayFlowParams getPlayFlowParams();

    TPDynamicStatisticParams getDynamicStatisticParams(boolean isNeedAllInfo);
}
