/*
 * Turns a public BeaconEvent into the internal EventBean. The parameters first pass through
 * NetworkHelper.sanitizeParams. Code, app key, hardware flag and device id are then copied in, an
 * optional time is parsed, and the event type is mapped to a numeric id by
 * EventRequestHelper.getEventTypeId.
 */
package com.tencent.beacon.event.convert;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.crypto.NetworkHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.open.BeaconEvent;

import java.util.Map;

/**
 * 事件转换器
 */
public final class EventBeanConverter {

    /**
     * 将 BeaconEvent 转换为 EventBean，返回 null 表示转换失败
     */
    @Nullable
    public static EventBean convert(BeaconEvent event) {
        Map<String, String> sanitized = NetworkHelper.sanitizeParams(event.getCode(), event.getParams());
        // A null result from sanitizing means the parameters were rejected, so no bean is built
        // and the caller gets null.
        if (sanitized == null) {
            return null;
        }
        EventBean bean = new EventBean();
        bean.setEventCode(event.getCode());
        bean.setAppKey(event.getAppKey());
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        bean.setApn(deviceInfo.getHardwareFlag());
        BeaconContext beaconContext = BeaconContext.getInstance();
        bean.setSrcIp(beaconContext.getDeviceId());
        bean.setEventCode(event.getCode());
        bean.setValueType(0);
        bean.setEventValue(sanitized);

        // The time is read from the raw parameters, not the sanitized map. When present it must be
        // a decimal number, because Long.parseLong throws NumberFormatException otherwise.
        String time = event.getParams().get(StringDecoder.decodeString("").intern());
        if (!TextUtils.isEmpty(time)) {
            bean.setEventTime(Long.parseLong(time));
        }

        bean.setEventResult(event.isSucceed());

        bean.setEventType(EventRequestHelper.getEventTypeId(event.getType()));

        bean.setReserved("");

        return bean;
    }
}
