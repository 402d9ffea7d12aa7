// Stand-in for Tencent TUICore (an engine SDK): its event bus.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TUICore {
    private static final List<Object[]> events = new ArrayList<>();

    public static synchronized void registerEvent(String key, String subKey, ITUINotification notification) {
        events.add(new Object[] {key, subKey, notification});
    }

    public static synchronized int eventCount(String key, String subKey) {
        int count = 0;
        for (Object[] event : events) {
            if (event[0].equals(key) && event[1].equals(subKey)) {
                count++;
            }
        }
        return count;
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<Object[]> matching = new ArrayList<>();
        synchronized (TUICore.class) {
            for (Object[] event : events) {
                if (event[0].equals(key) && event[1].equals(subKey)) {
                    matching.add(event);
                }
            }
        }
        for (Object[] event : matching) {
            ((ITUINotification) event[2]).onNotifyEvent(key, subKey, param);
        }
    }
}
