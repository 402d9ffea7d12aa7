/*
 * Same shape as LivePlayFlow but a separate type, so the two can be told apart by class; it holds
 * play-flow parameters and dynamic statistics captured at a time given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public class VodPlayFlow extends PlayerEvent {
    private final TPGeneralPlayFlowParams playFlowParams;
    private final TPDynamicStatisticParams dynamicStatisticParams;

    /**
     * Both references are stored as passed, without copying or null checks.
     */
    public VodPlayFlow(long timeMs, TPGeneralPlayFlowParams playFlowParams, TPDynamicStatisticParams dynamicStatisticParams) {
        super(timeMs);
        this.playFlowParams = playFlowParams;
        this.dynamicStatisticParams = dynamicStatisticParams;
    }

    public TPGeneralPlayFlowParams getPlayFlowParams() {
        return playFlowParams;
    }

    public TPDynamicStatisticParams getDynamicStatisticParams() {
        return dynamicStatisticParams;
    }
}
