/*
 * Holds server addresses and hosts as global mutable static strings. Hosts are put into the
 * address strings by replacing a token with the host text. setAddresses does this and sets a lock,
 * while updateAddresses does it only after checking both hosts against a pattern. Once the lock is
 * set, the four single-value setters ignore further calls, so values from setAddresses win over
 * later individual updates. The getters choose between host and address by a boolean.
 */
package com.tencent.beacon.base.net.crypto;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.beacon.base.util.PushManager;
import com.tencent.beacon.base.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerAddressConfig {
    public static String primaryAddress = "";
    public static String backupAddress = "";
    public static String primaryHost = "";
    public static String backupHost = "";
    public static String secondaryAddress = "";
    public static String secondaryTemplate = "";
    /**
     * Set to true by setAddresses when it receives a non-empty host. Nothing in this class clears
     * it, and updateAddresses neither checks nor sets it.
     */
    private static boolean addressLocked;

    /**
     * Returns a string built from secondaryTemplate when the strategy value is 1, secondaryAddress
     * when it is 2, and an empty string for any other value.
     */
    public static String getActiveAddress() {
        int version = com.tencent.beacon.config.StrategyConfig.getInstance().getRetryCount();
        if(version != 1) {
            if(version != 2) {
                return "";
            }
            return ServerAddressConfig.secondaryAddress;
        }
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString("").intern());
        return MiscHelpers.appendTwoAndGet(secondaryTemplate, StringDecoder.decodeString("").intern(), builder);
    }

    /**
     * Returns "" for null or empty input, and the input unchanged when the chosen prefix is
     * absent. Otherwise it takes the text after the prefix up to the next delimiter, or to the
     * end, then cuts it at a second marker. For example, a prefix of length 3 found at index 4
     * means the kept text starts at index 7.
     */
    public static String extractValue(String value) {
        String prefix;
        if((value == null) || ("".equals(value))) {
            return "";
        }
        if(value.contains(StringDecoder.decodeString("").intern())) {
            prefix = StringDecoder.decodeString("").intern();
        }
        else {
            prefix = StringDecoder.decodeString("").intern();
        }
        int start = value.indexOf(prefix);
        if(start == -1) {
            return value;
        }

        int len = prefix.length();
        int end = value.indexOf(StringDecoder.decodeString("").intern(), start + len);
        String part = end == -1 ? value.substring(start + len) : value.substring(start + len, end);
        int cut = part.indexOf(StringDecoder.decodeString("").intern());
        if(cut != -1) {
            return part.substring(0, cut);
        }

        return part;
    }

    public static String getPrimaryAddress(boolean isCustom) {
        return isCustom ? ServerAddressConfig.primaryHost : ServerAddressConfig.primaryAddress;
    }

    /**
     * String.replace substitutes every occurrence of the token, so a later call changes an address
     * only if that address still holds the token. The host fields are overwritten each time.
     * Either non-empty argument sets the lock.
     */
    public static void setAddresses(String backupHost, String primaryHost) {
        if(!TextUtils.isEmpty(backupHost)) {
            ServerAddressConfig.backupHost = backupHost;
            ServerAddressConfig.backupAddress = ServerAddressConfig.backupAddress.replace(StringDecoder.decodeString("").intern(), backupHost);
            ServerAddressConfig.addressLocked = true;
        }

        if(!TextUtils.isEmpty(primaryHost)) {
            ServerAddressConfig.primaryHost = primaryHost;
            ServerAddressConfig.primaryAddress = ServerAddressConfig.primaryAddress.replace(StringDecoder.decodeString("").intern(), primaryHost);
            ServerAddressConfig.addressLocked = true;
        }
    }

    public static String getBackupAddress(boolean isCustom) {
        return isCustom ? ServerAddressConfig.backupHost : ServerAddressConfig.backupAddress;
    }

    public static void setPrimaryHost(String host) {
        if(!TextUtils.isEmpty(host) && !ServerAddressConfig.addressLocked) {
            ServerAddressConfig.primaryHost = host;
        }
    }

    public static void updateAddresses(String backupHost, String primaryHost) {
        Pattern pattern = Pattern.compile(StringDecoder.decodeString("").intern());
        // matches requires each whole host string to fit the pattern. If either host fails, no
        // field changes and the failure is only recorded.
        Matcher matcher = pattern.matcher(backupHost);
        Matcher matcher2 = pattern.matcher(primaryHost);
        if(matcher.matches() && matcher2.matches()) {
            ServerAddressConfig.backupHost = backupHost;
            ServerAddressConfig.backupAddress = ServerAddressConfig.backupAddress.replace(StringDecoder.decodeString("").intern(), backupHost);
            ServerAddressConfig.primaryHost = primaryHost;
            ServerAddressConfig.primaryAddress = ServerAddressConfig.primaryAddress.replace(StringDecoder.decodeString("").intern(), primaryHost);
            Object[] args = new Object[4];
            args[0] = ServerAddressConfig.backupHost;
            args[1] = ServerAddressConfig.backupAddress;
            args[2] = ServerAddressConfig.primaryHost;
            args[3] = ServerAddressConfig.primaryAddress;
            LogUtil.debug(StringDecoder.decodeString("").intern(), args);
        }
        else {
            PushManager.record(StringDecoder.decodeString("").intern());
        }
    }

    public static void setPrimaryAddress(String address) {
        if(!TextUtils.isEmpty(address) && !ServerAddressConfig.addressLocked) {
            ServerAddressConfig.primaryAddress = address;
        }
    }

    public static void setBackupHost(String host) {
        if(!TextUtils.isEmpty(host) && !ServerAddressConfig.addressLocked) {
            ServerAddressConfig.backupHost = host;
        }
    }

    public static void setBackupAddress(String address) {
        if(!TextUtils.isEmpty(address) && !ServerAddressConfig.addressLocked) {
            ServerAddressConfig.backupAddress = address;
        }
    }
}
