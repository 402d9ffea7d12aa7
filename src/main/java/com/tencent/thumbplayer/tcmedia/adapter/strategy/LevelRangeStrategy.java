/*
 * Starts at the options' maximum level and steps down one level per non-zero context until it
 * reaches the minimum, then maps the current level to a type code.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyContext;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;

public class LevelRangeStrategy extends BaseStrategy {
    private int level;

    public LevelRangeStrategy(StrategyOptions strategyOptions) {
        super(strategyOptions);
        this.level = strategyOptions.getMaxLevel();
    }

    @Override
    public int selectLevel(StreamInfo streamInfo) {
        // Levels 2 and 3 need a supported stream; with a null StreamInfo the call returns 0 but
        // the stored level is left unchanged.
        if ((level == 2 || level == 3) && !isStreamSupported(streamInfo)) {
            return 0;
        }
        return level;
    }

    @Override
    public int selectNextLevel(StreamInfo streamInfo, StrategyContext strategyContext) {
        // Type 0 keeps the current level, while any other type or a null context steps down.
        if (strategyContext != null && strategyContext.getType() == 0) {
            return selectLevel(streamInfo);
        }
        // Example: with min 1 and level 2, the level drops to 1 and 1 is returned; on the next
        // call 1 <= 1 holds, so 0 is returned and the level stays 1.
        if (level <= options.getMinLevel()) {
            return 0;
        }
        level--;
        return selectLevel(streamInfo);
    }

    @Override
    public int[] getSupportTypes() {
        if (level == 1 || level == 2) {
            return new int[]{102};
        }
        if (level == 3) {
            return new int[]{101};
        }
        return new int[]{-1};
    }
}
