/*
 * Sends log calls to Android's Log under one tag, this class's simple name, with messages
 * formatted by String.format in Locale.US. The many differently named methods forward to debug,
 * info, warn or error, and debug's tag argument is prepended to the message text instead of
 * becoming the Android tag. None of the logging methods consults isDebugMode, so each call reaches
 * Log.
 */
package com.tencent.beacon.base.util;

import android.util.Log;

import com.tencent.beacon.config.StrategyConfig;

import java.util.Locale;

public final class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    /**
     * Returns an empty string for a null message, and the message untouched when there are no args
     * or when formatting throws, such as %d given a string, so a bad pattern never stops the log
     * call.
     */
    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(Locale.US, message, args);
        } catch (Exception e) {
            return message;
        }
    }

    public static boolean isDebugMode() {
        return StrategyConfig.getInstance().isDebug();
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    /**
     * A call with two strings and an array, like debug(tag, message, args), resolves to this
     * overload because String is more specific than Object.
     */
    public static void debug(String tag, String message, Object... args) {
        Log.d(TAG, tag + format(message, args));
    }

    public static void debugTagged(String tag, String message, Object[] args) {
        debug(tag, message, args);
    }

    public static void debugWithTag(String tag, String message, Object[] args) {
        debug(tag, message, args);
    }

    public static void logDebug(String message, Object[] args) {
        debug(message, args);
    }

    public static void log(String message, Object... args) {
        debug(message, args);
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void logInfo(String message, Object... args) {
        info(message, args);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void logWarn(String message, Object[] args) {
        warn(message, args);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void logError(String message, Object... args) {
        error(message, args);
    }

    public static void logErrorFormat(String message, Object[] args) {
        error(message, args);
    }

    /**
     * Logs String.valueOf(error) with the stack trace; a null throwable logs the text null.
     */
    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void logException(Throwable error) {
        error(error);
    }

    public static void logThrowable(Throwable error) {
        error(error);
    }

    public static void printError(Exception error) {
        error(error);
    }

    /**
     * Joins the four parts with no separators.
     */
    public static void logDetail(String tag, String type, String message, String stack) {
        Log.d(TAG, tag + type + message + stack);
    }
}
