/*
 * Adds three device attributes (Android id, brand and manufacturer) to the parameters of
 * DT_REALTIME and DT_NORMAL events and returns every other event unchanged. The map from getParams
 * is filled and then set back on the event.
 */
package com.tencent.beacon.event.enrich;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;

import java.util.Map;

/**
 * 基础信息增强器
 */
public class BaseInfoEnricher extends PermissionState {

    /**
     * 处理需要的数据
     */
    @Override
    public BeaconEvent process(BeaconEvent event) {
        EventType eventType = event.getType();
        // 只有 DT 事件才需要注入
        if (eventType != EventType.DT_REALTIME && eventType != EventType.DT_NORMAL) {
            return event;
        }

        Map<String, String> eventParams = event.getParams();

        DeviceInfo appInfo = DeviceInfo.getInstance();
        DeviceIdentity identity = DeviceIdentity.getInstance();
        // Concatenation with "" turns a null getter result into the text "null", so each of the
        // three keys always gets a non-null value.
        String androidId = "" + identity.getAndroidId();
        eventParams.put(
                StringDecoder.decodeString("").intern(),
                androidId);
        String brand = "" + identity.getBrand();
        eventParams.put(
                StringDecoder.decodeString("").intern(),
                brand);
        String manufacturer = "" + appInfo.getManufacturer();
        eventParams.put(
                StringDecoder.decodeString("").intern(),
                manufacturer);

        event.setParams(eventParams);

        return event;
    }
}
