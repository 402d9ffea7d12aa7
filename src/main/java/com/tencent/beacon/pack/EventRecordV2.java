/*
 * One event as a tagged struct with fields at tags 0 to 10. Fields are written and read in
 * ascending tag order, because the reader only looks forward for a tag. RequestPackageV2 carries a
 * list of these.
 */
package com.tencent.beacon.pack;

import java.util.HashMap;
import java.util.Map;

public final class EventRecordV2 extends AbstractJceStruct {
    public String appKey = "";
    public String apn = "";
    public String srcIp = "";
    public String eventCode = "";
    public int valueType;
    public Map<String, String> mapValue = new HashMap<>();
    public byte[] byteValue = new byte[0];
    public long eventTime;
    public boolean eventResult;
    public int eventType;
    public String reserved = "";

    @Override
    public void writeTo(JceWriter out) {
        out.write(appKey, 0);
        out.write(apn, 1);
        out.write(srcIp, 2);
        out.write(eventCode, 3);
        out.write(valueType, 4);
        // A null map or byte array is omitted; both tags are optional when read back.
        if (mapValue != null) {
            out.write(mapValue, 5);
        }
        if (byteValue != null) {
            out.write(byteValue, 6);
        }
        out.write(eventTime, 7);
        out.write(eventResult, 8);
        out.write(eventType, 9);
        // A null reserved is written as an empty string.
        out.write(reserved == null ? "" : reserved, 10);
    }

    @Override
    public void readFrom(JceReader in) {
        appKey = in.readString(0, true);
        apn = in.readString(1, true);
        srcIp = in.readString(2, true);
        eventCode = in.readString(3, true);
        valueType = in.read(valueType, 4, true);
        // An absent map or reserved comes back null, while an absent byte array keeps the current
        // field value, an empty array on a fresh instance. A missing required tag throws
        // IllegalStateException.
        mapValue = in.readStringMap(5, false);
        byteValue = in.read(byteValue, 6, false);
        eventTime = in.read(eventTime, 7, true);
        eventResult = in.read(eventResult, 8, true);
        eventType = in.read(eventType, 9, true);
        reserved = in.readString(10, false);
    }
}
