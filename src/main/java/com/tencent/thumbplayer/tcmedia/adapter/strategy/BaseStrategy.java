/*
 * Base class for the level-selection strategies made by StrategyFactory. Subclasses choose a
 * starting level from a StreamInfo and a next level given a StrategyContext, and they report
 * supported type codes, all reading the shared StrategyOptions.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyContext;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;

public abstract class BaseStrategy {
    protected StrategyOptions options;

    public BaseStrategy(StrategyOptions options) {
        this.options = options;
    }

    public abstract int selectLevel(StreamInfo streamInfo);

    public abstract int selectNextLevel(StreamInfo streamInfo, StrategyContext strategyContext);

    public abstract int[] getSupportTypes();

    /**
     * Rejects only null, so any StreamInfo that is present counts as supported unless a subclass
     * narrows this check.
     */
    protected boolean isStreamSupported(StreamInfo streamInfo) {
        return streamInfo != null;
    }
}
