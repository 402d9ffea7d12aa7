/*
 * Batch request struct: platform and app header fields, a common string map at tag 6, a list of
 * EventRecordV2 at tag 7, then model, OS version and reserved text. EventCodec's decoder parses
 * stored payloads as one of these.
 */
package com.tencent.beacon.pack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestPackageV2 extends AbstractJceStruct {
    public byte platformId;
    public String mainAppKey = "";
    public String appVersion = "";
    public String sdkId = "";
    public String sdkVersion = "";
    public String packageName = "";
    public Map<String, String> common = new HashMap<>();
    public List<EventRecordV2> events = new ArrayList<>();
    public String model = "";
    public String osVersion = "";
    public String reserved = "";

    @Override
    public void writeTo(JceWriter out) {
        out.write(platformId, 0);
        out.write(mainAppKey, 1);
        out.write(appVersion, 2);
        out.write(sdkId, 3);
        out.write(sdkVersion, 4);
        // A null packageName is written as an empty string.
        out.write(packageName == null ? "" : packageName, 5);
        out.write(common, 6);
        out.write(events, 7);
        out.write(model, 8);
        out.write(osVersion, 9);
        out.write(reserved, 10);
    }

    @Override
    public void readFrom(JceReader in) {
        platformId = in.read(platformId, 0, true);
        mainAppKey = in.readString(1, true);
        appVersion = in.readString(2, true);
        sdkId = in.readString(3, true);
        sdkVersion = in.readString(4, true);
        packageName = in.readString(5, true);
        common = in.readStringMap(6, true);
        // Tags 0 to 7 are required, so a payload lacking events throws; tags 8 to 10 come back
        // null when absent.
        events = in.readStructList(new EventRecordV2(), 7, true);
        model = in.readString(8, false);
        osVersion = in.readString(9, false);
        reserved = in.readString(10, false);
    }
}
