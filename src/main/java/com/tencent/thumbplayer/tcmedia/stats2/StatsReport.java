/*
 * Collects timing marks for a playback session and turns them into one cached text report.
 * markStart, reset and restart set the reference time. recordElapsed, recordElapsedAfter and
 * recordStep store the milliseconds since that time under decoded keys, so a later call with the
 * same key overwrites the earlier value. buildReport joins the live, started and ready flags with
 * every stored duration and their sum.
 */
package com.tencent.thumbplayer.tcmedia.stats2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class StatsReport {

    private boolean live;
    /**
     * Set only through setStarted, and once it is true buildReport includes the started flag.
     */
    private boolean configured;
    private boolean started;
    private boolean ready;
    /**
     * Because this is a HashMap, the durations appear in the report in hash order, not in the
     * order they were recorded.
     */
    private final Map<String, Long> durations = new HashMap<>();

    private String report = "";
    private long startTime;

    public StatsReport(boolean live) {
        this.live = live;
    }

    private final void setStarted(boolean started) {
        this.started = started;
        configured = true;
    }

    private final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Also restarts the clock, so every later duration is measured from this call.
     */
    public final void reset() {
        report = "";
        durations.clear();
        startTime = System.currentTimeMillis();
    }

    public final void restart(boolean ready) {
        setReady(ready);
        startTime = System.currentTimeMillis();
    }

    public final void recordElapsed() {
        durations.put(StringDecoder._se_v1("").intern(), System.currentTimeMillis() - startTime);
    }

    /**
     * Marks the started flag as configured before recording, so the report includes it even when
     * started is false.
     */
    public final void recordElapsedAfter(boolean started) {
        setStarted(started);
        durations.put(StringDecoder._se_v1("").intern(), System.currentTimeMillis() - startTime);
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }

    public final void recordStep() {
        durations.put(StringDecoder._se_v1("").intern(), System.currentTimeMillis() - startTime);
    }

    // The report is built once and cached until reset() clears it.
    public final String buildReport() {
        if (TextUtils.isEmpty(report)) {
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            String separator = StringDecoder._se_v1("").intern();
            sb.append(live + separator);
            if (configured) {
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(started + separator);
            }
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(ready + separator);
            // Running total of all durations: entries of 120 and 80 ms give 200.
            long millis = 0;
            for (Map.Entry<String, Long> entry : durations.entrySet()) {
                if (entry != null) {
                    millis += entry.getValue();
                }
                sb.append(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).append(StringDecoder._se_v1("").intern()).toString());
                sb.append(entry.getValue() + separator);
            }
            sb.append(StringDecoder._se_v1("").intern()).append(millis).append(StringDecoder._se_v1("").intern());
            this.report = sb.toString();
        }
        return report;
    }

}
