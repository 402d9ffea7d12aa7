/*
 * Static, stateless helpers: compression and encryption wrappers that log failures and return null
 * instead of throwing, shell command capture, app identity and build flags, random ids, and
 * lenient parsing of strings into booleans and bounded numbers. App data is read from
 * BeaconContext, AppInfoHelper, DeviceInfo and StrategyConfig at call time.
 */
package com.tencent.beacon.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.base.net.crypto.CipherUtil;
import com.tencent.beacon.base.net.crypto.CompressionCodec;
import com.tencent.beacon.config.StrategyConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class AppInfoUtil {

    public static boolean isValidEditor(SharedPreferences.Editor editor) {
        return editor != null;
    }

    /**
     * Closes each non-null argument in order; a failure on one is logged and does not stop the
     * rest from being closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    public static String createGuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null, not an exception, when compression fails, so callers must check for null
     * before using the result.
     */
    public static byte[] encode(byte[] data, int zipType) {
        try {
            return CompressionCodec.encode(zipType, data);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * Same null-on-failure rule as encode.
     */
    public static byte[] decode(byte[] data, int zipType) {
        try {
            return CompressionCodec.decode(zipType, data);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * Compresses first, then encrypts the compressed bytes; decryptAndDecode undoes this in
     * reverse order, so both sides must agree on zipType, encryptType and key. A failure in either
     * step yields null.
     */
    public static byte[] encodeAndEncrypt(byte[] data, int zipType, int encryptType, String key) {
        try {
            return CipherUtil.encrypt(encryptType, key, CompressionCodec.encode(zipType, data));
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * Decrypts before decompressing, mirroring encodeAndEncrypt; null on any failure.
     */
    public static byte[] decryptAndDecode(byte[] data, int zipType, int encryptType, String key) {
        try {
            return CompressionCodec.decode(zipType, CipherUtil.decrypt(encryptType, key, data));
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }

    /**
     * Returns the command's standard output line by line; null means it failed to start or be
     * read, while an empty list means it ran with no output. Standard error is not read.
     */
    public static List<String> execCommand(String[] command) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Throwable e) {
            LogUtil.error(e);
            return null;
        } finally {
            closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return lines;
    }

    public static int getBuildFlag() {
        Context context = BeaconContext.getInstance().getContext();
        // 1 only when a context exists and the app is marked debuggable; a missing context counts
        // as 0.
        return context != null && AppInfoHelper.isDebuggable(context) ? 1 : 0;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getIdentity() {
        // Concatenates app version and package update time with no separator, so the value changes
        // when either one does.
        return AppInfoHelper.getAppVersion() + DeviceInfo.getInstance().getPackageUpdateTime(BeaconContext.getInstance().getContext());
    }

    public static String getLocalAddress() {
        // A UUID string is 32 hex digits plus four dashes; removing the dashes and keeping 16
        // characters turns 1b4e28ba-2fa1-11d2-883f-0016d3cca427 into 1b4e28ba2fa111d2.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     * The result comes from StrategyConfig's debug flag alone.
     */
    public static boolean isEnabledLevel(int level) {
        return StrategyConfig.getInstance().isDebug();
    }

    public static boolean isValidCode(String code) {
        // Null or empty codes fail; length is measured after trimming, so a blank string of spaces
        // passes with trimmed length 0, and 130 characters with two surrounding spaces pass as
        // 128.
        return !TextUtils.isEmpty(code) && code.trim().length() <= 128;
    }

    public static Set<String> joinList(ArrayList<String> list) {
        // Copies into a HashSet, dropping duplicates and list order; a null list throws
        // NullPointerException.
        return new HashSet<>(list);
    }

    /**
     * Accepts only true or false, trimmed and in any case, so " TRUE " gives true; anything else,
     * such as yes or 1, returns defaultValue.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String text = value.trim();
        if (text.equalsIgnoreCase(String.valueOf(true))) {
            return true;
        }
        if (text.equalsIgnoreCase(String.valueOf(false))) {
            return false;
        }
        return defaultValue;
    }

    public static int parseInt(String value, int defaultValue, int min, int max) {
        // The cast cannot lose bits when min and max fit in int, because the result is then
        // defaultValue or a number inside that range; parseInt("300", 10, 0, 100) returns 10.
        return (int) parseLong(value, defaultValue, min, max);
    }

    public static long parseLong(String value, long defaultValue, long min, long max) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Whitespace around the number is trimmed first; a value outside [min, max], such as
            // 150 with max 100, or text like 12abc, falls back to defaultValue rather than being
            // clamped.
            long number = Long.parseLong(value.trim());
            return number >= min && number <= max ? number : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
