/*
 * Picks the strategy from the options: IndexedStrategy when isUseLevelQueue is true, otherwise
 * LevelRangeStrategy, both built from the same StrategyOptions.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;

public class StrategyFactory {

    public static BaseStrategy create(StrategyOptions strategyOptions) {
        if (strategyOptions.isUseLevelQueue()) {
            return new IndexedStrategy(strategyOptions);
        }
        return new LevelRangeStrategy(strategyOptions);
    }
}
