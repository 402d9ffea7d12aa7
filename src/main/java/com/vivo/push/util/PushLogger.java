/*
 * Writes push log lines to Logcat under the single tag VivoPush. Most methods prefix the message
 * with the caller's tag or the app's package name. Several methods share each level: d, debug and
 * logDebug use Log.d; log, info, logToClient and infoForApp use Log.i; warn, warnForApp and report
 * use Log.w; error, logError, logErrorToClient and errorForApp use Log.e.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

public final class PushLogger {
    private static final String TAG = "VivoPush";
    /**
     * Declared volatile so that a setDebug call on one thread is seen by readers on other threads
     * without locking.
     */
    private static volatile boolean debug = false;

    private PushLogger() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        // The tag and msg are joined with no separator, so callers supply their own, as with the
        // "ParamUtils: " tag.
        Log.d(TAG, tag + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + msg, e);
    }

    public static void error(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + msg, e);
    }

    public static void logToClient(Context context, String msg) {
        Log.i(TAG, context.getPackageName() + msg);
    }

    public static void logErrorToClient(Context context, String msg) {
        Log.e(TAG, context.getPackageName() + msg);
    }

    public static void infoForApp(Context context, String msg) {
        Log.i(TAG, context.getPackageName() + msg);
    }

    public static void warnForApp(Context context, String msg) {
        Log.w(TAG, context.getPackageName() + msg);
    }

    public static void errorForApp(Context context, String msg) {
        Log.e(TAG, context.getPackageName() + msg);
    }

    public static void report(Context context, String msg) {
        Log.w(TAG, context.getPackageName() + msg);
    }
}
