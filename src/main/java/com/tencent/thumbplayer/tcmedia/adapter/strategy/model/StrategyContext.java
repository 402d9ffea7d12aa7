/*
 * Immutable values passed to selectNextLevel. Only type has a getter, and LevelRangeStrategy
 * treats type 0 as a request to keep the current level.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.model;

public class StrategyContext {
    private final int type;
    private final int errorCode;
    private final int errorType;
    private final String label;

    public StrategyContext(int type, int errorCode, int errorType, String label) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.label = label;
    }

    public int getType() {
        return type;
    }
}
