/*
 * Percentage sampling from one shared Random: nextInt(100) yields 0 to 99, so isSampled(30) passes
 * about 30% of calls, 0 never passes and 100 always does; isDropped takes its own fresh draw.
 */
package com.tencent.beacon.base.util;

import java.util.Random;

public final class CommonUtils {
    private static final Random random = new Random();

    public static boolean isSampled(int percent) {
        return random.nextInt(100) < percent;
    }

    public static boolean isDropped(int percent) {
        return !isSampled(percent);
    }
}
