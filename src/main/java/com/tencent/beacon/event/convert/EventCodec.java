/*
 * Converts events between the in-memory EventBean and the stored EventRecord through one shared
 * instance. The encoder serializes a bean with EventRequestHelper and files those bytes under the
 * bean's event code and time. The decoder parses the bytes as a RequestPackageV2 and copies the
 * first event's fields into a fresh bean.
 */
package com.tencent.beacon.event.convert;

import com.tencent.beacon.base.net.codec.Codec;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.db.EventRecord;
import com.tencent.beacon.pack.EventRecordV2;
import com.tencent.beacon.pack.RequestPackageV2;
import com.tencent.beacon.pack.JceReader;

public final class EventCodec {
    private static final EventCodec INSTANCE = new EventCodec();

    private final Codec<EventBean, EventRecord> encoder = bean -> {
        EventRecord record = new EventRecord();
        record.key = bean.getEventCode();
        // Every record encoded here carries version 1; the decoder does not read it.
        record.version = 1;
        record.timestamp = bean.getEventTime();
        record.payload = EventRequestHelper.buildPackageFromBean(bean).toByteArray();
        return record;
    };

    private final Codec<EventRecord, EventBean> decoder = record -> {
        try {
            RequestPackageV2 request = new RequestPackageV2();
            request.readFrom(new JceReader(record.payload));
            // Only the first event becomes a bean; an empty list throws, and the catch below turns
            // that into null.
            EventRecordV2 event = request.events.get(0);
            EventBean bean = new EventBean();
            bean.setAppKey(event.appKey);
            bean.setApn(event.apn);
            bean.setSrcIp(event.srcIp);
            bean.setEventCode(event.eventCode);
            bean.setValueType(event.valueType);
            bean.setEventValue(event.mapValue);
            bean.setByteValue(event.byteValue);
            bean.setEventTime(event.eventTime);
            bean.setEventResult(event.eventResult);
            bean.setEventType(event.eventType);
            bean.setReserved(event.reserved);
            return bean;
        } catch (RuntimeException e) {
            return null;
        }
    };

    public static EventCodec getInstance() {
        return INSTANCE;
    }

    public Codec<EventBean, EventRecord> getEncoder() {
        return encoder;
    }

    public Codec<EventRecord, EventBean> getDecoder() {
        return decoder;
    }
}
