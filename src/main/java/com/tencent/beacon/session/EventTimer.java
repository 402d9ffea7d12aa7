/*
 * Measures how long a keyed event lasts. startTiming stores the current wall-clock time under the
 * key in one static map shared by all callers. endTiming looks that time up, hands the elapsed
 * milliseconds and the end time to the stat module, then drops the key. For a given key,
 * startTiming must come before endTiming, or endTiming only logs an error.
 */
package com.tencent.beacon.session;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StatModule;

import java.util.HashMap;
import java.util.Map;

public class EventTimer {
    /**
     * A repeated start for the same key overwrites the earlier time, so only the latest start
     * counts.
     */
    private static Map<String, Long> startTimes = new HashMap<>();

    /**
     * 事件计时开始
     */
    public static void startTiming(String eventKey) {
        long now = System.currentTimeMillis();
        startTimes.put(eventKey, now);
        LogUtil.debug(StringDecoder._se_v1("").intern(), System.currentTimeMillis() - now);
    }

    /**
     * 事件计时结束
     */
    public static void endTiming(String eventKey) {
        long now = System.currentTimeMillis();
        String message = StringDecoder._se_v1("").intern();
        if(startTimes == null) {
            LogUtil.error(message);
            return;
        }
        Long startTime = startTimes.get(eventKey);
        if(startTime == null) {
            LogUtil.error(message);
            return;
        }
        StatModule module = (StatModule) BeaconContext.getInstance().getModule(ModuleName.STAT);
        module.reportEventDuration(eventKey, now - startTime, now);
        // The entry is removed only after reporting, so a second end for the same key finds
        // nothing and logs an error.
        startTimes.remove(eventKey);
        LogUtil.debug(StringDecoder._se_v1("").intern(), System.currentTimeMillis() - now);
    }
}
