/*
 * Request struct that writes all twelve fields at tags 0 to 11 unconditionally; sBuffer carries
 * raw bytes as a byte list.
 */
package com.tencent.beacon.pack;

public final class RequestPackage extends AbstractJceStruct {
    public byte platformId;
    public String appkey = "";
    public String appVersion = "";
    public String sdkId = "";
    public String sdkVersion = "";
    public int cmd;
    public byte[] sBuffer = new byte[0];
    public String model = "";
    public String osVersion = "";
    public byte encryType;
    public byte zipType;
    public String reserved = "";

    @Override
    public void writeTo(JceWriter out) {
        out.write(platformId, 0);
        out.write(appkey, 1);
        out.write(appVersion, 2);
        out.write(sdkId, 3);
        out.write(sdkVersion, 4);
        out.write(cmd, 5);
        out.write(sBuffer, 6);
        out.write(model, 7);
        out.write(osVersion, 8);
        out.write(encryType, 9);
        out.write(zipType, 10);
        out.write(reserved, 11);
    }

    @Override
    public void readFrom(JceReader in) {
        platformId = in.read(platformId, 0, true);
        appkey = in.readString(1, true);
        appVersion = in.readString(2, true);
        sdkId = in.readString(3, true);
        sdkVersion = in.readString(4, true);
        cmd = in.read(cmd, 5, true);
        // sBuffer is required here, so a missing one throws IllegalStateException.
        sBuffer = in.read(sBuffer, 6, true);
        model = in.readString(7, true);
        osVersion = in.readString(8, true);
        // Tags 9 to 11 are optional. An absent encryType or zipType keeps its current value, 0 on
        // a fresh instance, while an absent reserved becomes null.
        encryType = in.read(encryType, 9, false);
        zipType = in.read(zipType, 10, false);
        reserved = in.readString(11, false);
    }
}
