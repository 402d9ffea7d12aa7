/*
 * Per-module strategy struct: two bytes at tags 0 and 1, a URL, a string map, and two string
 * lists.
 */
package com.tencent.beacon.pack;

import java.util.ArrayList;
import java.util.Map;

public final class ModuleStrategy extends AbstractJceStruct {
    public byte mId;
    public byte onOff;
    public String url = "";
    public Map<String, String> detail;
    public ArrayList<String> preventEventCode;
    public ArrayList<String> sampleEvent;

    @Override
    public void writeTo(JceWriter out) {
        // The byte fields go through the long overload, so 0 is stored as a bare ZERO head.
        out.write(mId, 0);
        out.write(onOff, 1);
        out.write(url, 2);
        if (detail != null) {
            out.write(detail, 3);
        }
        if (preventEventCode != null) {
            out.write(preventEventCode, 4);
        }
        if (sampleEvent != null) {
            out.write(sampleEvent, 5);
        }
    }

    @Override
    public void readFrom(JceReader in) {
        mId = in.read(mId, 0, true);
        onOff = in.read(onOff, 1, true);
        url = in.readString(2, true);
        // Tags 3 to 5 are optional: they are written only when non-null and read back as null when
        // absent.
        detail = in.readStringMap(3, false);
        preventEventCode = in.readStringList(4, false);
        sampleEvent = in.readStringList(5, false);
    }
}
