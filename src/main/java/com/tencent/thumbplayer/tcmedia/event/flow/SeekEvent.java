/*
 * Event recording one seek: an event type code, the positions it moves from and to, and the
 * play-flow and dynamic statistics objects, all at a time given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

public class SeekEvent extends PlayerEvent {
    private final int eventType;
    /**
     * Positions are plain ints, kept exactly as passed.
     */
    private final int seekFrom;
    private final int seekTo;
    /**
     * The two parameter objects are stored as passed, without copying or null checks.
     */
    private final TPGeneralPlayFlowParams playFlowParams;
    private final TPDynamicStatisticParams dynamicStatisticParams;

    /**
     * There is no constructor that stamps the clock, so the caller must supply the time.
     */
    public SeekEvent(long timeMs, int eventType, int seekFrom, int seekTo, TPGeneralPlayFlowParams playFlowParams, TPDynamicStatisticParams dynamicStatisticParams) {
        super(timeMs);
        this.eventType = eventType;
        this.seekFrom = seekFrom;
        this.seekTo = seekTo;
        this.playFlowParams = playFlowParams;
        this.dynamicStatisticParams = dynamicStatisticParams;
    }

    public int getEventType() {
        return eventType;
    }

    public int getSeekFrom() {
        return seekFrom;
    }

    public int getSeekTo() {
        return seekTo;
    }

    public TPGeneralPlayFlowParams getPlayFlowParams() {
        return playFlowParams;
    }

    public TPDynamicStatisticParams getDynamicStatisticParams() {
        return dynamicStatisticParams;
    }
}
