/*
 * Strategy struct: a list of ModuleStrategy at tag 0, a query interval, a URL, and a string map of
 * cloud parameters at tag 3.
 */
package com.tencent.beacon.pack;

import java.util.ArrayList;
import java.util.Map;

public final class CommonStrategy extends AbstractJceStruct {
    public ArrayList<ModuleStrategy> moduleList;
    public int queryInterval;
    public String url = "";
    public Map<String, String> cloudParas;

    @Override
    public void writeTo(JceWriter out) {
        // A null list or map is left out; the reader treats tags 0 and 3 as optional and returns
        // null for them.
        if (moduleList != null) {
            out.write(moduleList, 0);
        }
        out.write(queryInterval, 1);
        out.write(url, 2);
        if (cloudParas != null) {
            out.write(cloudParas, 3);
        }
    }

    @Override
    public void readFrom(JceReader in) {
        moduleList = in.readStructList(new ModuleStrategy(), 0, false);
        queryInterval = in.read(queryInterval, 1, true);
        url = in.readString(2, true);
        cloudParas = in.readStringMap(3, false);
    }
}
