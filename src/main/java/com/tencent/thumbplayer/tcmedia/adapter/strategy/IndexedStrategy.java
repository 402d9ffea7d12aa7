/*
 * Walks a fixed queue of levels taken from StrategyOptions, moving one step per retry. selectLevel
 * reads the current entry. selectNextLevel advances first, except when the context type is 0,
 * where it only re-reads the current entry. Levels 2 and 3 drop to 0 whenever isStreamSupported
 * rejects the stream, and getSupportTypes turns the current level into a single type code.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyContext;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.model.StrategyOptions;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

public class IndexedStrategy extends BaseStrategy {
    /**
     * Only selectNextLevel moves this cursor, and it never moves past the last entry.
     */
    private int index = 0;
    private int[] levels;

    public IndexedStrategy(StrategyOptions strategyOptions) {
        super(strategyOptions);
        this.levels = strategyOptions.getLevelQueue();
        // A missing or empty queue becomes {0}, so the queue always has at least one level.
        if (this.levels == null || this.levels.length == 0) {
            this.levels = new int[1];
        }
    }

    @Override
    public int selectNextLevel(StreamInfo streamInfo, StrategyContext strategyContext) {
        // A context of type 0 re-selects the current level without consuming a queue entry.
        if (strategyContext != null && strategyContext.getType() == 0) {
            return selectLevel(streamInfo);
        }
        int i = 0;
        // Advances only while a later entry exists. For example, with levels {3,1} and index 0,
        // the first call moves to 1 and returns 1; the second call finds 1 not greater than 1 and
        // returns 0.
        if (this.levels.length - 1 > this.index) {
            this.index++;
            i = this.levels[this.index];
        }
        // Levels 2 and 3 fall back to 0 when the stream does not allow them.
        if ((i == 2 || i == 3) && !isStreamSupported(streamInfo)) {
            i = 0;
        }
        String str = StringDecoder._se_v1("").intern();
        StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
        stringBuilder.append(i);
        TPLogUtil.i(str, stringBuilder.toString());
        return i;
    }

    @Override
    public int selectLevel(StreamInfo streamInfo) {
        // An index outside the queue yields level 0.
        int i = this.levels.length > this.index ? this.levels[this.index] : 0;
        // Levels 2 and 3 fall back to 0 when the stream does not allow them.
        if ((i == 2 || i == 3) && !isStreamSupported(streamInfo)) {
            i = 0;
        }
        String str = StringDecoder._se_v1("").intern();
        StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
        stringBuilder.append(i);
        TPLogUtil.i(str, stringBuilder.toString());
        return i;
    }

    @Override
    public int[] getSupportTypes() {
        // Stays -1 for level 0, for any level other than 1 to 3, and when the index is past the
        // queue; for example level 2 gives 102 and level 3 gives 101.
        int[] iArr = new int[]{-1};
        if (this.index >= this.levels.length) {
            TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + iArr[0]);
        } else {
            int i = this.levels[this.index];
            if (i == 1 || i == 2) {
                iArr[0] = 102;
            } else if (i == 3) {
                iArr[0] = 101;
            }
            TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + iArr[0]);
        }
        return iArr;
    }
}
