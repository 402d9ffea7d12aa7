/*
 * Fills each event's parameter map with shared values: user and session ids, network type, app
 * version, ids from BeaconContext and EventModule, a launch time and a per-code counter. The
 * constructor registers the instance on the EventBus for bus event 2. The callback a updates a
 * flag which, while set, makes process skip events whose code AppInfoUtil.isValidCode rejects.
 * Custom parameters are added last and so replace any injected value under the same key.
 */
package com.tencent.beacon.event.enrich;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.BeaconUserManager;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.a.a.BusEvent;
import com.tencent.beacon.a.a.EventBus;
import com.tencent.beacon.a.a.BusListener;
import com.tencent.beacon.event.c.EventCounter;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.module.EventModule;
import com.tencent.beacon.module.ModuleName;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用参数切面，针对所有事件处理
 */
public class CommonParamInjector extends PermissionState implements BusListener {

    /**
     * Starts false and changes only in the bus callback; while it is true, events with codes
     * failing isValidCode pass through untouched.
     */
    private boolean filterEnabled = false;

    /**
     * Holds the launch time from AppInfoHelper.getLaunchTime, fetched lazily and fetched again on
     * later events while it is still null or empty.
     */
    private String cachedValue;

    /**
     * Registration happens in the constructor, so each instance receives bus event 2 as soon as it
     * is built.
     */
    public CommonParamInjector() {
        EventBus.a().a(2, this);
    }

    /**
     * 事件是否为立即事件
     */
    private boolean isImmediateEvent(BeaconEvent event) {
        return (event.getType() == EventType.IMMEDIATE_MSF
                || event.getType() == EventType.IMMEDIATE);
    }

    /**
     * 处理需要的数据
     */
    @Override
    public BeaconEvent process(BeaconEvent event) {
        // Skipped events are returned as they came, with none of the common parameters added.
        if (filterEnabled) {
            if (!AppInfoUtil.isValidCode(event.getCode())) {
                return event;
            }
        }
        BeaconContext context = BeaconContext.getInstance();
        Context appContext = context.getContext();

        Map<String, String> eventParams = event.getParams();

        String curSessionId = BeaconUserManager.getUserId();
        eventParams.put(StringDecoder.decodeString("").intern(), curSessionId);
        String curUin = BeaconUserManager.getChannelId();
        eventParams.put(StringDecoder.decodeString("").intern(), curUin);
        String sessionId = BeaconUserManager.getSessionId();
        eventParams.put(StringDecoder.decodeString("").intern(), sessionId);
        DeviceInfo info = DeviceInfo.getInstance();
        String netType = info.getNetworkType();
        eventParams.put(StringDecoder.decodeString("").intern(), netType);
        String appVersion = "" + AppInfoHelper.getAppVersion();
        eventParams.put(StringDecoder.decodeString("").intern(), appVersion);
        String uniqueId = BeaconContext.getInstance().getUuid();
        eventParams.put(StringDecoder.decodeString("").intern(), uniqueId);
        String logId = event.getLogidPrefix();
        eventParams.put(StringDecoder.decodeString("").intern(), logId);
        String sdkVersion = context.getConstantKey();
        eventParams.put(StringDecoder.decodeString("").intern(), sdkVersion);
        if (!TextUtils.isEmpty(context.getBuildId())) {
            String buildId = context.getBuildId();
            eventParams.put(StringDecoder.decodeString("").intern(), buildId);
        }
        if (!TextUtils.isEmpty(AppInfoHelper.getAppId())) {
            String appId = AppInfoHelper.getAppId();
            eventParams.put(StringDecoder.decodeString("").intern(), appId);
        }
        // When the channel id is empty, a default key from BeaconUserManager is stored under its
        // own key.
        if (TextUtils.isEmpty(BeaconUserManager.getChannelId())) {
            String defaultKey = BeaconUserManager.getDefaultKey();
            eventParams.put(StringDecoder.decodeString("").intern(), defaultKey);
        }
        String appKey = event.getAppKey();
        EventModule eventModule = (EventModule) context.getModule(ModuleName.EVENT);
        // Extra id, channel value and user value are looked up per app key and added only when
        // non-empty, so an app key with none of them adds no keys here.
        if (!TextUtils.isEmpty(context.getExtra(appKey))) {
            String extraId = context.getExtra(appKey);
            eventParams.put(StringDecoder.decodeString("").intern(), extraId);
        }
        if (!TextUtils.isEmpty(eventModule.getChannelValue(appKey))) {
            String channelValue = eventModule.getChannelValue(appKey);
            eventParams.put(StringDecoder.decodeString("").intern(), channelValue);
        }
        if (!TextUtils.isEmpty(eventModule.getUserValue(appKey))) {
            String userValue = eventModule.getUserValue(appKey);
            eventParams.put(StringDecoder.decodeString("").intern(), userValue);
        }

        String buildFlag = String.valueOf(AppInfoUtil.getBuildFlag());
        eventParams.put(StringDecoder.decodeString("").intern(), buildFlag);
        String eventKind =
                isImmediateEvent(event) ? (StringDecoder.decodeString("")).intern()
                        : (StringDecoder.decodeString("")).intern();
        eventParams.put((StringDecoder.decodeString("")).intern(), eventKind);
        String launchKey = (StringDecoder.decodeString("")).intern();
        // A launch value already present in the parameters is kept; the cached launch time is used
        // only when the key is missing.
        if (!eventParams.containsKey(launchKey)) {
            if (TextUtils.isEmpty(this.cachedValue)) {
                this.cachedValue = AppInfoHelper.getLaunchTime(appContext);
            }
            eventParams.put(launchKey, this.cachedValue);
        }
        // The counter comes from EventCounter for this context and app key, queried with the
        // event's code and type.
        String counterValue = EventCounter.a(appContext, appKey)
                .a(event.getCode(), event.getType());
        eventParams.put(StringDecoder.decodeString("").intern(), counterValue);
        Map<String, String> customParams =
                eventModule.getCustomParams(appKey);
        // putAll runs after every injected key, so a custom parameter with the same key wins; a
        // null map adds nothing.
        if (customParams != null) {
            eventParams.putAll(customParams);
        }

        event.setParams(eventParams);

        return event;
    }

    @Override
    public void a(BusEvent event) {
        // Handles only bus events of type 2. It reads a nested map from the payload and parses one
        // entry into filterEnabled, passing the current value as the fallback. A missing nested
        // map leaves the flag unchanged.
        if (event.a == 2) {
            HashMap map = (HashMap) event.b.get(StringDecoder.decodeString("").intern());
            if (map != null) {
                String code = (String) map
                        .get(StringDecoder.decodeString("").intern());
                this.filterEnabled = AppInfoUtil.parseBoolean(code, this.filterEnabled);
            }
        }
    }

}
