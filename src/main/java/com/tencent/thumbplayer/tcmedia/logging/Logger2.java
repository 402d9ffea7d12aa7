/*
 * Static logging front end that filters messages by an enabled flag and a minimum level, then
 * forwards them to a replaceable LogListener that by default writes to android.util.Log. Each
 * level method calls isLoggable first, puts a decoded prefix in front of the tag and calls the
 * listener method with the matching letter. The flag, level and listener are static, so setEnabled
 * and setPrinter affect every caller in the process.
 */
package com.tencent.thumbplayer.tcmedia.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public final class Logger2 {

    private static boolean enabled = true;
    // Messages below this level are dropped.
    private static int level = Log.VERBOSE;
    /**
     * The default printer maps each listener method onto the android.util.Log call with the same
     * letter.
     */
    private static LogListener printer = new LogListener() {
        @Override
        public final void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public final void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }

        @Override
        public final void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public final void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public final void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }
    };

    /**
     * Replaces the sink for all later calls, and a null printer makes any log call that passes the
     * filter throw NullPointerException.
     */
    public static void setPrinter(LogListener printer) {
        Logger2.printer = printer;
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE))
            printer.v(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN))
            printer.w(StringDecoder._se_v1("").intern() + tag, msg, tr);
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Both conditions must hold: with the default VERBOSE (2) threshold, DEBUG (3) passes because
     * 3 >= 2, but nothing passes after setEnabled(false).
     */
    public static boolean isLoggable(int level) {
        return enabled && level >= Logger2.level;
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(Log.DEBUG))
            printer.d(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR))
            printer.e(StringDecoder._se_v1("").intern() + tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        if (isLoggable(Log.INFO))
            printer.i(StringDecoder._se_v1("").intern() + tag, msg);
    }

    /**
     * Uses the same WARN threshold as warnWithThrowable and passes a null throwable to the
     * listener.
     */
    public static void warn(String tag, String msg) {
        if (isLoggable(Log.WARN))
            printer.w(StringDecoder._se_v1("").intern() + tag, msg, null);
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR))
            printer.e(StringDecoder._se_v1("").intern() + tag, msg, null);
    }


}
