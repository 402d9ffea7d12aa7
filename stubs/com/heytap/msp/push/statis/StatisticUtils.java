// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): its message statistics, reported to the log.
package com.heytap.msp.push.statis;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, ?> events) {
        for (Map.Entry<String, ?> event : events.entrySet()) {
            Log.i(StatisticUtils.class.getSimpleName(), context.getPackageName() + " \"" + event.getKey() + "\" " + event.getValue());
        }
    }
}
