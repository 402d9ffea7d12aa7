/*
 * Fills the device, app and platform part of a ReportData and maps player and DRM type codes to
 * the values used in reports. On construction it registers itself with the shared CallbackManager.
 * Each state change callback asks AppInfoUtil to refresh network information for its context, so
 * later fillReport or fillDeviceId calls read the current network type.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;

import album.compress.MiscHelpers;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.capability.TPCapability;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.core.common.TPSystemInfo;
import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData;
import com.tencent.thumbplayer.tcmedia.utils.AppInfoUtil;
import com.tencent.thumbplayer.tcmedia.utils.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoReporter implements CallbackManager.Callback2 {

    /**
     * Built once at class load, so the OS version is read only once per process.
     */
    private static final String osKey = MiscHelpers.concat2(StringDecoder.decodeString("").intern(), TPSystemInfo.getOsVersion());
    /**
     * Player codes 2 and 3 both map to 3, code 1 maps to 0 and code 0 maps to -1.
     */
    private static final Map<Integer, Integer> typeMapping = new HashMap();
    private static final Map<Integer, Integer> drmMapping;
    private Context context;

    static {
        typeMapping.put(0, -1);
        typeMapping.put(1, 0);
        typeMapping.put(2, 3);
        typeMapping.put(3, 3);
        drmMapping = new HashMap();
        drmMapping.put(-1, -1);
        drmMapping.put(0, 32);
        drmMapping.put(2, 4);
    }

    public DeviceInfoReporter(Context context) {
        this.context = context;
        CallbackManager.getInstance().addCallback(this);
    }

    // ORs together the report flags of every DRM type the device supports.
    private int computeDrmFlags() {
        int flags = 0;
        // Example: capabilities {0, 2} give 32 | 4 = 36, and an empty list gives 0. Any type that
        // maps to -1 makes the whole result -1, because -1 has every bit set.
        for (int i : TPCapability.getDRMCapabilities()) {
            flags |= mapDrmType(i);
        }
        return flags;
    }

    /**
     * Types without an entry return -1, the same value as type -1 itself.
     */
    public static int mapDrmType(@TPCommonEnum.TP_DRM_TYPE int i) {
        Integer num = drmMapping.get(i);
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    public static int mapPlayerType(int i) {
        Integer num = typeMapping.get(i);
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    /**
     * All four arguments are ignored; any state change triggers the refresh.
     */
    @Override
    public void onStateChanged(int i, int i2, int i3, int i4) {
        AppInfoUtil.onNetworkChanged(this.context);
    }

    /**
     * Each call resets seq to 0 and sets platform type and device type to 0.
     */
    public void fillReport(ReportData reportData) {
        reportData.setGuid(TPPlayerConfig.getGuid());
        reportData.setPlatformType(0);
        reportData.setDevType(0);
        reportData.setNetworkType(AppInfoUtil.getNetworkType(this.context));
        reportData.setDeviceName(TPSystemInfo.getDeviceName());
        reportData.setOsVer(osKey);
        reportData.setAppName(this.context.getPackageName());
        reportData.setAppVer(TPPlayerConfig.getAppVersionName(this.context));
        reportData.setReportProtocolVer(StringDecoder.decodeString("").intern());
        reportData.setPlayerVer(StringDecoder.decodeString("").intern());
        reportData.setPlatform(TPPlayerConfig.getPlatform());
        reportData.setSeq(0);
        reportData.setDrmAbility(computeDrmFlags());
    }

    /**
     * Updates only the network type and leaves every other report field as it was.
     */
    public void fillDeviceId(ReportData reportData) {
        reportData.setNetworkType(AppInfoUtil.getNetworkType(this.context));
    }
}
