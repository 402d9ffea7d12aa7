/*
 * Decides whether an expiry timestamp, in epoch milliseconds like System.currentTimeMillis, counts
 * as expired, either now or after a given delay. A null timestamp always counts as expired.
 */
package com.huawei.hms.framework.network.grs.h;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class e_2 {
    /**
     * Log tag shared by every message in this class.
     */
    private static final String a = "";

    // Returns true when the expiry time is missing or has already been reached.
    public static boolean a(Long expireAt) {
        if (null == expireAt) {
            Logger.v(a, StringDecoder.decodeString("").intern());
            return true;
        } else {
            try {
                long now = System.currentTimeMillis();
                // For example, expireAt 5000 at now 4000 leaves 1000, so it is still valid; a
                // remaining of exactly zero also counts as valid.
                long remaining = expireAt - now;
                if (remaining >= 0L) {
                    Logger.i(a, StringDecoder.decodeString("").intern());
                    return false;
                }

                Logger.i(a, StringDecoder.decodeString("").intern());
            } catch (NumberFormatException e) {
                Logger.v(a, StringDecoder.decodeString("").intern());
            }

            return true;
        }
    }

    // Returns true when the expiry time is missing or will be reached within the given delay.
    public static boolean a(Long expireAt, long delay) {
        if (null == expireAt) {
            Logger.v(a, StringDecoder.decodeString("").intern());
            return true;
        } else {
            try {
                long limit = System.currentTimeMillis();
                // Moving now forward by delay makes an expiry inside that window count as expired:
                // expireAt 5000, now 4000 and delay 2000 give -1000, so it returns true.
                limit += delay;
                long remaining = expireAt - limit;
                if (remaining >= 0L) {
                    Logger.v(a, StringDecoder.decodeString("").intern());
                    return false;
                }
            } catch (NumberFormatException e) {
                Logger.v(a, StringDecoder.decodeString("").intern());
            }

            return true;
        }
    }
}
