/*
 * Reads this app's manifest meta-data and package info: strings by key, a public key parsed from
 * meta-data, a ROM version number, and another package's version code. Each lookup turns failure
 * into a fixed value: null for meta-data and keys, 0 for the ROM version, and -1 for the version
 * code.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.PublicKey;

public final class ContextUtil {
    public static final String META_PUBLIC_KEY = "com.vivo.push.public_key";
    public static final String META_SDK_CONFIG = "com.vivo.push.sdk_config";
    public static final String META_ROM_VERSION = "com.vivo.push.rom_version";

    private ContextUtil() {
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values such as integers go through String.valueOf, so numeric meta-data
            // still comes back as text.
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static PublicKey getPublicKey(Context context) {
        String encoded = getMetaData(context, META_PUBLIC_KEY);
        // Missing or empty meta-data gives null without calling the parser.
        return TextUtils.isEmpty(encoded) ? null : ParamUtils.parse(encoded);
    }

    public static PublicKey getVerifyKey(Context context) {
        return getPublicKey(context);
    }

    public static long getRomVersion(Context context) {
        String value = getMetaData(context, META_ROM_VERSION);
        try {
            // For example, meta-data 12 yields 12L, while an absent entry or non-numeric text
            // yields 0.
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode combines the major and minor version codes into one long; it
            // exists from API level 28.
            return info.getLongVersionCode();
        } catch (Exception e) {
            return -1L;
        }
    }
}
