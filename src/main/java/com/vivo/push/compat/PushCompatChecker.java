/*
 * Builds two 16-byte arrays whose middle and last four-byte blocks are filled only when two
 * package checks pass, and stay zero otherwise. One check looks for a chosen class name among the
 * app's declared services. The other asks PackageUtils whether the package has metadata or service
 * support. Each check stores its first definite result in a volatile Boolean and reuses it on
 * later calls. Every method is synchronized on the instance, so checks and cache writes happen
 * under one lock.
 */
package com.vivo.push.compat;

import android.content.Context;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;

/**
 * Push兼容性检查器
 *
 */
public final class PushCompatChecker {
    /**
     * Cached result of hasPushService; null means not yet decided. Once set, later calls return it
     * whatever context they pass.
     */
    private volatile Boolean cachedServiceFound = null;
    /**
     * Cached result of isPackageTrusted, with the same null-means-undecided rule.
     */
    private volatile Boolean cachedPackageCheck = null;

    /**
     * 判断包名合法性：两项检查满足任一即视为包名合法
     * 
     * @param context 应用上下文
     * @return 包名是否合法
     */
    private synchronized boolean isPackageTrusted(Context context) {
        if (cachedPackageCheck != null) {
            return cachedPackageCheck;
        }
        // A null context answers true without caching, so a later call with a real context still
        // runs the checks.
        if (context == null) {
            return true;
        }
        boolean metaDataCheck = PackageUtils.hasMetaDataSupport(context, context.getPackageName());
        boolean servicesCheck = PackageUtils.hasServiceSupport(context, context.getPackageName());
        // Either check is enough: for example, metadata false and services true gives true, which
        // is stored.
        cachedPackageCheck = metaDataCheck || servicesCheck;
        return cachedPackageCheck;
    }

    /**
     * 判断当前应用是否有指定的PushService，无法判断时视为拥有
     * 
     * @param context 应用上下文
     * @return 是否拥有指定Service
     */
    private synchronized boolean hasPushService(Context context) {
        String className;
        if (this.cachedServiceFound != null) {
            return this.cachedServiceFound;
        }
        if (context == null) {
            PushLogger.warn(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            // Which service class to look for depends on whether the package reports service
            // support.
            className = PackageUtils.hasServiceSupport(context, context.getPackageName())
                    ? StringDecoder._se_v1("").intern()
                    : StringDecoder._se_v1("").intern();
            // Flag 4 is PackageManager.GET_SERVICES, which is needed for the services array to be
            // filled in.
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), 4).services;
            // A package declaring no services is treated as having the push service, and that
            // answer is cached.
            if (services == null) {
                PushLogger.warn(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
                this.cachedServiceFound = Boolean.TRUE;
                return this.cachedServiceFound;
            }
            for (ServiceInfo svc : services) {
                if (className.equals(svc.name)) {
                    this.cachedServiceFound = Boolean.TRUE;
                    return this.cachedServiceFound;
                }
            }
            this.cachedServiceFound = Boolean.FALSE;
        } catch (Exception ex) {
            PushLogger.error(StringDecoder._se_v1("").intern(),
                    new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(ex.getMessage()).toString());
            // Any failure, such as an unknown package name, is also cached as found.
            this.cachedServiceFound = Boolean.TRUE;
        }
        return this.cachedServiceFound;
    }

    /**
     * 获取主序列
     * 
     * @param context 应用上下文
     * @return 主序列
     */
    public final synchronized byte[] getPrimaryBytes(Context context) {
        // Java zero-fills the array, so bytes 4–7 and 12–15 remain zero when their check fails;
        // for example, service found but package not trusted leaves the last four bytes zero.
        byte[] result = new byte[16];
        result[0] = 34;
        result[1] = 32;
        result[2] = 33;
        result[3] = 37;
        
        // The service check runs before the package check; both results are cached for later calls
        // and for getSecondaryBytes.
        if (hasPushService(context)) {
            result[4] = 33;
            result[5] = 34;
            result[6] = 32;
            result[7] = 33;
        }
        
        result[8] = 33;
        result[9] = 33;
        result[10] = 34;
        result[11] = 41;
        
        if (isPackageTrusted(context)) {
            result[12] = 35;
            result[13] = 32;
            result[14] = 32;
            result[15] = 32;
        }
        return result;
    }

    /**
     * 获取辅助序列
     * 
     * @param context 应用上下文
     * @return 辅助序列
     */
    public final synchronized byte[] getSecondaryBytes(Context context) {
        // Uses the same layout and the same two checks as getPrimaryBytes, with different
        // constants.
        byte[] result = new byte[16];
        result[0] = 33;
        result[1] = 34;
        result[2] = 35;
        result[3] = 36;
        
        if (hasPushService(context)) {
            result[4] = 37;
            result[5] = 38;
            result[6] = 39;
            result[7] = 40;
        }
        
        result[8] = 41;
        result[9] = 32;
        result[10] = 38;
        result[11] = 37;
        
        if (isPackageTrusted(context)) {
            result[12] = 36;
            result[13] = 35;
            result[14] = 34;
            result[15] = 33;
        }
        return result;
    }
}
