/*
 * Builds a User-Agent string by formatting a caller-supplied template with fixed text added before
 * and after it. With a context, the values are the app package, the app version name, the Android
 * release, the device model, a fixed default value and the kit version. Without a context, only
 * the default value is filled in. getUserAgent forwards unchanged to buildUserAgent.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

/**
 * User-Agent构造类
 *
 */
public class UserAgentBuilder {
    public static String getDefaultValue() {
        return StringDecoder.decodeString("").intern();
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context context
     * @return java.lang.String
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }

        Context tempContext = context;
        // The application context held by ContextHolder, when present, is preferred over the
        // passed context.
        if (ContextHolder.getAppContext() != null) {
            tempContext = ContextHolder.getAppContext();
        }

        PackageManager pm = tempContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(tempContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionName can be null; it is returned as is.
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder.decodeString("").intern(), "", e);
        }
        return "";
    }

    public static String buildUserAgent(Context context, String template, String kitVersion) {
        if (context != null) {
            Context tempContext = context;
            if (ContextHolder.getAppContext() != null) {
                tempContext = ContextHolder.getAppContext();
            }

            String appkg = tempContext.getPackageName();
            // The original context is passed; getAppVersionName makes the same ContextHolder
            // substitution itself.
            String appver = getAppVersionName(context);
            String sysver = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String emuiver = getDefaultValue();

            // The format is prefix + template + suffix with six arguments in this order.
            // Locale.ROOT keeps formatting independent of the device locale. Placeholders that
            // need more arguments than given throw MissingFormatArgumentException.
            String result = String.format(Locale.ROOT, MiscHelpers.concat3(StringDecoder.decodeString("").intern(), template, StringDecoder.decodeString("").intern()), appkg, appver, sysver, model, emuiver,
                    TextUtils.isEmpty(kitVersion) ? StringDecoder.decodeString("").intern() : kitVersion);
            return result;
        } else {
            // Only one argument is supplied here, so the template plus suffix must use at most one
            // placeholder.
            return String.format(Locale.ROOT, MiscHelpers.concat2(template, StringDecoder.decodeString("").intern()), getDefaultValue());
        }
    }

    /**
     * 获取User-Agent字段
     *
     * @param context 需要填写应用的context
     * @param serviceUrl 拼入User-Agent格式的字段
     * @param kitVersion kit版本号，为空时使用默认值
     * @return java.lang.String
     */
    public static String getUserAgent(Context context, String serviceUrl, String kitVersion) {
        return buildUserAgent(context, serviceUrl, kitVersion);
    }
}
