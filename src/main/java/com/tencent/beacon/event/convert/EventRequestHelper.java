/*
 * Builds the upload request for a batch of event beans and holds the string checks used on event
 * input. buildRequest wraps buildPackage, which fills a RequestPackageV2 with app and device
 * fields, a common map from buildCommonParams and one record per bean from toEventRecord. When the
 * strategy filter is on, applyFilters then blanks values in that package. The sanitize and
 * truncate helpers replace '|' with '_', trim, reject text outside printable ASCII and cut to
 * fixed lengths. reportIllegalParams logs and reports parameter keys for events whose name fails a
 * pattern.
 */
package com.tencent.beacon.event.convert;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.RequestType;
import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.base.net.crypto.ServerAddressConfig;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.base.util.PushManager;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.pack.EventRecordV2;
import com.tencent.beacon.pack.RequestPackageV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import album.compress.MiscHelpers;

/**
 * 事件请求参数构建
 */
public final class EventRequestHelper {
    private static final Random random = new Random();

    /**
     * Compiled once when the class loads; reportIllegalParams inspects parameters only for events
     * whose name does not match this pattern.
     */
    private static final Pattern eventNamePattern = Pattern.compile(StringDecoder.decodeString("").intern());

    /**
     * Parameter keys that match this pattern are the ones collected into the message built by
     * reportIllegalParams.
     */
    private static final Pattern paramKeyPattern = Pattern.compile(StringDecoder.decodeString("").intern());

    /**
     * Maps the event type to the numeric id stored on beans: REALTIME and DT_REALTIME give 1,
     * IMMEDIATE gives 2, IMMEDIATE_MSF gives 3, and every other type gives 0, so DT_NORMAL yields
     * 0.
     */
    public static int getEventTypeId(EventType type) {
        switch (type) {
            case REALTIME:
            case DT_REALTIME:
                return 1;
            case IMMEDIATE_MSF:
                return 3;
            case IMMEDIATE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 根据事件列表构建请求体
     *
     * @param eventBeans 事件数据列表
     */
    public static JceRequestEntity buildRequest(
            List<EventBean> eventBeans,
            boolean isRealErrRecord) {
        // Mode 2 marks a batch of real-time error records and 1 marks every other batch; the value
        // goes to the request builder unchanged.
        int sendMode = isRealErrRecord ? 2 : 1;

        RequestPackageV2 jceStruct = buildPackage(eventBeans);

        String mainAppKey = BeaconContext.getInstance().getUserId();
        // The url comes from getPrimaryAddress(false) and the socket address from
        // getPrimaryAddress(true) on port 8081. The user id from BeaconContext serves as the
        // request app key, the same value buildPackage puts in mainAppKey.
        return JceRequestEntity.builder()
                .requestType(RequestType.EVENT).mode(sendMode)
                .url(ServerAddressConfig.getPrimaryAddress(false))
                .address(ServerAddressConfig.getPrimaryAddress(true), 8081)
                .appKey(mainAppKey)
                .param(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern())
                .data(jceStruct)
                .build();
    }

    /**
     * Wraps a single bean in a one-element list so it gets the same packaging, common parameters
     * and filtering as a batch.
     */
    public static RequestPackageV2 buildPackageFromBean(EventBean bean) {
        List<EventBean> eventBeans = new ArrayList<>();
        eventBeans.add(bean);
        return buildPackage(eventBeans);
    }

    /**
     * 根据事件列表构建请求包
     */
    public static RequestPackageV2 buildPackage(List<EventBean> eventBeans) {
        RequestPackageV2 jceStruct = new RequestPackageV2();
        jceStruct.appVersion = AppInfoHelper.getAppVersion();
        Map<String, String> commonParams = buildCommonParams();
        jceStruct.common = commonParams;
        ArrayList<EventRecordV2> events = new ArrayList<>();
        // Null beans give null records from toEventRecord and are dropped, so three beans with one
        // null yield two records. An empty list yields an empty events list while the common
        // fields are still filled.
        for (EventBean bean : eventBeans) {
            EventRecordV2 record = toEventRecord(bean);
            if (record != null) {
                events.add(record);
            }
        }
        jceStruct.events = events;
        BeaconContext context = BeaconContext.getInstance();
        jceStruct.mainAppKey = context.getUserId();
        jceStruct.model = DeviceIdentity.getInstance().getModel();
        jceStruct.osVersion = DeviceInfo.getInstance().getOsVersion();
        jceStruct.packageName = AppInfoHelper.getPackageName();
        jceStruct.platformId = context.getStatus();
        jceStruct.sdkId = context.getAppKey();
        jceStruct.sdkVersion = context.getConstantKey();
        jceStruct.reserved = "";
        // Filtering runs last, after the events list is attached, because applyFilters edits both
        // the common map and each record's value map in place.
        if (StrategyConfig.getInstance().isFilterOn()) {
            applyFilters(jceStruct);
        }
        return jceStruct;
    }

    /**
     * Null or blank input gives the default key, and so does text with characters outside
     * printable ASCII, which is logged first. Otherwise the trimmed key is cut to 16 characters,
     * so "  abcdefghijklmnopqrst " (20 letters after trimming) becomes "abcdefghijklmnop".
     */
    public static String sanitizeShortKey(String shortKey) {
        String defaultKey = StringDecoder.decodeString("").intern();
        if (shortKey == null || shortKey.trim().length() == 0) {
            return defaultKey;
        }
        if (!isPrintable(shortKey.trim())) {
            LogUtil.logError(StringDecoder.decodeString("").intern().concat(shortKey));
            return defaultKey;
        }
        String key = shortKey.trim();
        if (key.length() > 16) {
            return key.substring(0, 16);
        }
        return key;
    }

    /**
     * Collects device and app attributes into a fresh map under decoded keys. The entries before
     * the DeviceIdentity block are always written. The identity values from the OS version onward
     * are added only when non-empty, so a device with no IMSI simply lacks that key.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        DeviceInfo appInfo = DeviceInfo.getInstance();
        BeaconContext beaconContext = BeaconContext.getInstance();

        // Concatenating with an empty string gives a non-null string, so a null kernel value is
        // stored as the text "null".
        String kernelInfo = "" + appInfo.getKernelInfo();
        map.put(StringDecoder.decodeString("").intern(), kernelInfo);
        String processName = AppInfoHelper.getProcessName(beaconContext.getContext());
        map.put(StringDecoder.decodeString("").intern(), processName);
        String processKey = AppInfoHelper.getProcessKey();
        map.put(StringDecoder.decodeString("").intern(), processKey);
        String packageUpdateTime = appInfo.getPackageUpdateTime(beaconContext.getContext());
        map.put(StringDecoder.decodeString("").intern(), packageUpdateTime);
        String densityDpi = String.valueOf(appInfo.getDensityDpi());
        map.put(StringDecoder.decodeString("").intern(), densityDpi);
        // Debug mode selects one of two decoded flag strings, which is stored under a single key.
        String debugFlag =
                appInfo.isDebugMode()
                        ? (StringDecoder.decodeString("")).intern()
                        : (StringDecoder.decodeString("")).intern();
        map.put(StringDecoder.decodeString("").intern(), debugFlag);
        String language = appInfo.getLanguage();
        map.put(StringDecoder.decodeString("").intern(), language);
        String screenResolution = appInfo.getResolution();
        map.put(StringDecoder.decodeString("").intern(), screenResolution);
        String systemProperty = appInfo.getSystemProperty();
        map.put(StringDecoder.decodeString("").intern(), systemProperty);
        String brand = Build.BRAND;
        map.put(StringDecoder.decodeString("").intern(), brand);
        String guid = appInfo.getGuid();
        map.put(StringDecoder.decodeString("").intern(), guid);
        DeviceIdentity identity = DeviceIdentity.getInstance();
        if (!TextUtils.isEmpty(identity.getOsVersion())) {
            String osVersion = identity.getOsVersion();
            map.put(StringDecoder.decodeString("").intern(), osVersion);
        }
        if (!TextUtils.isEmpty(identity.getMacAddress())) {
            String macAddress = "" + identity.getMacAddress();
            map.put(StringDecoder.decodeString("").intern(), macAddress);
        }
        if (!TextUtils.isEmpty(identity.getModel())) {
            String model = identity.getModel();
            map.put(StringDecoder.decodeString("").intern(), model);
        }
        if (!TextUtils.isEmpty(identity.getManufacturer())) {
            String manufacturer = identity.getManufacturer();
            map.put(StringDecoder.decodeString("").intern(), manufacturer);
        }
        if (!TextUtils.isEmpty(identity.getImsi())) {
            String imsi = identity.getImsi();
            map.put(StringDecoder.decodeString("").intern(), imsi);
        }
        if (!TextUtils.isEmpty(identity.getSdkVersion())) {
            String sdkVersion = identity.getSdkVersion();
            map.put(StringDecoder.decodeString("").intern(), sdkVersion);
        }
        if (!TextUtils.isEmpty(identity.getKernelVersion())) {
            String kernelVersion = identity.getKernelVersion();
            map.put(StringDecoder.decodeString("").intern(), kernelVersion);
        }
        if (!TextUtils.isEmpty(identity.getSerial())) {
            String serial = identity.getSerial();
            map.put(StringDecoder.decodeString("").intern(), serial);
        }

        return map;
    }

    /**
     * Edits the package in place using two sets from StrategyConfig. Each key of getAllowedEvents
     * is written into common with an empty value, added if it was absent. In each record, every
     * parameter whose key is in getDeniedEvents gets an empty value. A null or empty set leaves
     * its part untouched.
     */
    private static void applyFilters(RequestPackageV2 jceStruct) {
        Set<String> requestedCommon = StrategyConfig.getInstance().getAllowedEvents();
        if (requestedCommon != null && !requestedCommon.isEmpty()) {
            Map<String, String> common = jceStruct.common;
            for (String key : requestedCommon) {
                common.put(key, "");
            }
        }
        Set<String> requestedEventParams = StrategyConfig.getInstance().getDeniedEvents();
        if (requestedEventParams != null && !requestedEventParams.isEmpty()) {
            List<EventRecordV2> events = jceStruct.events;
            for (EventRecordV2 event : events) {
                Map<String, String> eventValue = event.mapValue;
                // 将命中列表的参数值置空
                for (String key : eventValue.keySet()) {
                    if (requestedEventParams.contains(key)) {
                        eventValue.put(key, "");
                    }
                }
            }
        }
    }

    /**
     * Acts only when AppInfoUtil.isEnabledLevel(1) is true and the event name fails
     * eventNamePattern. It joins every matching parameter key with a decoded separator and returns
     * quietly if none matched. Otherwise a message built from the name and the joined keys is
     * logged as a warning and sent to the error reporter.
     */
    public static void reportIllegalParams(String eventName, Map<String, String> params) {
        if (AppInfoUtil.isEnabledLevel(1)) {
            if (!eventNamePattern.matcher(eventName).matches()) {
                StringBuilder sb = new StringBuilder();
                for (String paramKey : params.keySet()) {
                    if (paramKeyPattern.matcher(paramKey).matches()) {
                        sb.append(paramKey).append(StringDecoder.decodeString("").intern());
                    }
                }
                if (sb.length() == 0) {
                    return;
                }
                String paramKeyStr = sb.toString();
                String message =
                        MiscHelpers.newBuilder5(
                                StringDecoder.decodeString("").intern(),
                                eventName,
                                (StringDecoder.decodeString("")).intern(),
                                paramKeyStr,
                                (StringDecoder.decodeString("")).intern()).toString();
                String type = StringDecoder.decodeString("").intern();
                LogUtil.logWarn(message, new Object[0]);
                BeaconDataManager.getErrorReporter().reportError(type, message);
            }
        }
    }

    public static boolean isNonZero(int num) {
        return num != 0;
    }

    /**
     * Copies the bean field by field into a wire record. A null apn or srcIp becomes an empty
     * string, the other fields are copied as they are, and a null bean gives null.
     */
    private static EventRecordV2 toEventRecord(EventBean bean) {
        if (bean == null) {
            return null;
        }
        EventRecordV2 event = new EventRecordV2();

        event.appKey = bean.getAppKey();
        event.apn = bean.getApn() != null ? bean.getApn() : "";
        event.srcIp = bean.getSrcIp() != null ? bean.getSrcIp() : "";
        event.eventCode = bean.getEventCode();

        event.valueType = bean.getValueType();
        event.mapValue = bean.getEventValue();
        event.byteValue = bean.getByteValue();
        event.eventTime = bean.getEventTime();
        event.eventResult = bean.getEventResult();
        event.eventType = bean.getEventType();
        event.reserved = bean.getReserved();

        return event;
    }

    /**
     * 值长度不能超过128
     */
    public static String sanitizeValue(String value) {
        // Null or empty values return "" and are reported only when PushManager.enabled is set.
        // Other values get '|' replaced by '_' and are trimmed. Non-printable text is reported and
        // returns "", and text longer than 128 characters is reported and cut, so a 130-character
        // value keeps its first 128.
        if (TextUtils.isEmpty(value)) {
            if (PushManager.enabled.get()) {
                String message = StringDecoder.decodeString("").intern();
                BeaconDataManager.getErrorReporter().reportError(
                        StringDecoder.decodeString("").intern(), message);
                PushManager.record(message);
            }
            return "";
        }

        String sanitizedValue = value
                .replace('|', '_')
                .trim();

        // The check runs on the trimmed text, so leading or trailing spaces never cause rejection;
        // the report message carries the original value.
        if (!isPrintable(sanitizedValue)) {
            String message = value.concat(StringDecoder.decodeString("").intern());
            BeaconDataManager.getErrorReporter().reportError(
                    StringDecoder.decodeString("").intern(), message);
            PushManager.record(message);
            return "";
        } else if (sanitizedValue.length() > 128) {
            String message = value.concat(StringDecoder.decodeString("").intern());
            BeaconDataManager.getErrorReporter().reportError(
                    StringDecoder.decodeString("").intern(), message);
            PushManager.record(message);
            return sanitizedValue.substring(0, 128);
        } else {
            return sanitizedValue;
        }
    }

    /**
     * 当空时返回空字串
     */
    public static String nonNullOrEmpty(String value) {
        return value != null && value.length() != 0 ? value : "";
    }

    /**
     * 当空时返回默认值，并截取到长度不超过50
     */
    public static String truncateValue(String value) {
        // Null or empty input gives a decoded default rather than "". Longer input keeps its first
        // 50 characters, so a 60-character value loses its last 10.
        if (value == null || value.length() == 0) {
            return StringDecoder.decodeString("").intern();
        }

        if (value.length() > 50) {
            return value.substring(0, 50);
        }

        return value;
    }

    /**
     * 取值不能为空串，长度不足时只告警不处理
     */
    public static String sanitizeCode(String code) {
        // Null or empty codes give the default key, and so do codes that still have non-printable
        // characters after '|' replacement and trimming. A short code is only logged: "ab|c"
        // becomes "ab_c", which has four characters, so it triggers the log and is returned. Codes
        // over 128 characters are cut to 128.
        String defaultKey = StringDecoder.decodeString("").intern();
        if (code == null || code.length() == 0) {
            return defaultKey;
        }

        String key = code.replace('|', '_').trim();

        if (!isPrintable(key)) {
            LogUtil.logError(StringDecoder.decodeString("").intern().concat(code));
            return defaultKey;
        }

        if (key.length() < 5) {
            LogUtil.logErrorFormat(StringDecoder.decodeString("").intern(), new Object[0]);
        }

        if (key.length() > 128) {
            return key.substring(0, 128);
        } else {
            return key;
        }
    }

    /**
     * Loads the class by name and creates it through its no-argument constructor. Lookup or
     * construction failures propagate as checked exceptions, and a class that is not a
     * BeaconModule fails with ClassCastException.
     */
    public static BeaconModule newModuleInstance(String eventModuleName) throws Exception {
        return ((BeaconModule) Class.forName(eventModuleName).newInstance());

    }

    /**
     * Accepts only characters from 0x20 to 0x7E, the printable ASCII range, scanning from the end;
     * an empty string passes.
     */
    private static boolean isPrintable(String str) {
        for (int i = str.length(); --i >= 0; ) {
            char c = str.charAt(i);
            if (c < 0x20 || c >= 0x7f) {
                return false;
            }
        }
        return true;
    }
}
