/*
 * A single-constant enum in which IDLE carries the pool type EVICT_SAME_KEY in its final poolType
 * field.
 */
package com.tencent.thumbplayer.tcmedia.codec.setup;

public enum DecodeState {
    IDLE(PoolType.EVICT_SAME_KEY);

    public final PoolType poolType;

    DecodeState(PoolType poolType) {
        this.poolType = poolType;
    }

    public enum PoolType {
        EVICT_SAME_KEY,
        EVICT_OLDEST
    }
}
