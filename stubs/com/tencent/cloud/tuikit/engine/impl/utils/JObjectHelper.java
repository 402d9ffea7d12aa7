// Stand-in for the TUIRoomEngine SDK (native room engine): the handles under which Java objects are handed to the
// native engine; a handle stays valid until it is freed.
package com.tencent.cloud.tuikit.engine.impl.utils;

import java.util.HashMap;
import java.util.Map;

public final class JObjectHelper {
    private static final Map<Long, Object> objects = new HashMap<>();
    private static long lastAddress;

    private JObjectHelper() {
    }

    public static synchronized long getJObjectAddress(Object object) {
        objects.put(++lastAddress, object);
        return lastAddress;
    }

    public static synchronized void freeJObjectByAddress(long address) {
        objects.remove(address);
    }
}
