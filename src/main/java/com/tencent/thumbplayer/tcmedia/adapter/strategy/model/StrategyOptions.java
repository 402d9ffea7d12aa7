/*
 * Builds level settings for a strategy from the track's optional params. When param 210 has type
 * 4, it supplies an explicit level queue and the range settings are skipped. Otherwise long params
 * (type 2) under 202 and 203 override maxLevel and minLevel when they fall in 1 to 4, and the
 * final pair 3 and 3 is rejected.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.model;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.adapter.TrackManager;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPStrategyUtils;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

public class StrategyOptions {
    /**
     * Both default to 2; on TV maxLevel starts at 4.
     */
    int maxLevel = 2;
    int minLevel = 2;
    /**
     * Set only on the queue path and null otherwise, which IndexedStrategy replaces with {0}.
     */
    int[] levelQueue;
    boolean useLevelQueue = false;

    public StrategyOptions(TrackManager trackManager) {
        if (TPStrategyUtils.isTVPlatform()) {
            this.maxLevel = 4;
            this.minLevel = 2;
        }
        if (trackManager != null) {
            TPOptionalParam optionalParam = trackManager.getOptionalParam(210);
            // Any other type under 210, or no param at all, takes the range path.
            if (optionalParam == null || optionalParam.getParamType() != 4) {
                TPOptionalParam optionalParam2 = trackManager.getOptionalParam(202);
                // An out-of-range value such as 5 is ignored and the default stays.
                if (!(optionalParam2 == null || optionalParam2.getParamType() != 2 || !isValidMinLevel(optionalParam2.getParamLong().value))) {
                    this.maxLevel = (int) optionalParam2.getParamLong().value;
                }
                optionalParam = trackManager.getOptionalParam(203);
                if (!(optionalParam == null || optionalParam.getParamType() != 2 || !isValidMaxLevel(optionalParam.getParamLong().value))) {
                    this.minLevel = (int) optionalParam.getParamLong().value;
                }
                // Throws IllegalArgumentException from the constructor when both levels end at 3,
                // for example when 202 and 203 are both 3; the defaults 2 and 2 pass.
                validateLevels(this.maxLevel, this.minLevel);
                return;
            }
            // The queue is used as given, with no range check on its entries.
            this.levelQueue = optionalParam.getParamQueueInt().queueValue;
            this.useLevelQueue = true;
        }
    }

    private void validateLevels(int i, int i2) {
        if (i == 3 && i2 == 3) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Accepts only 1 to 4, the same range as isValidMaxLevel.
     */
    private boolean isValidMinLevel(long j) {
        return j > 0 && j < 5;
    }

    private boolean isValidMaxLevel(long j) {
        return j > 0 && j < 5;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    public int[] getLevelQueue() {
        return this.levelQueue;
    }

    public boolean isUseLevelQueue() {
        return this.useLevelQueue;
    }
}
