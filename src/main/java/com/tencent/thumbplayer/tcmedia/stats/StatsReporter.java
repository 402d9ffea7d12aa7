/*
 * Collects timing metrics for a player's rich media features and sends them through
 * CommonReporter. Numeric codes arriving at onEvent open and close per-feature events and spans,
 * mark playback start, set the feature array and end the session, all under one write lock. Open
 * events wait in a list and open spans in a map keyed by feature index. Closing one measures
 * elapsed time since it opened, fills a fresh sink, appends session-wide fields and reports it.
 * Ending a session reports playback time and the remaining entries for known feature indices, then
 * clears counters and collections.
 */
package com.tencent.thumbplayer.tcmedia.stats;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.richmedia.TPRichMediaFeature;
import com.tencent.thumbplayer.tcmedia.common.report.CommonReporter;
import com.tencent.thumbplayer.tcmedia.common.report.MetricsSink;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.tplayer.plugins.Plugin;
import com.tencent.thumbplayer.tcmedia.utils.CallbackManager;
import com.tencent.thumbplayer.tcmedia.utils.PushHost;
import com.tencent.thumbplayer.tcmedia.utils.ReadWriteLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StatsReporter implements Plugin {

    /**
     * Feature index ext1 in the event codes is a position in this array; it also bounds which
     * pending entries a session end reports.
     */
    private TPRichMediaFeature[] features;
    ReadWriteLock lock=new ReadWriteLock();
    /**
     * Incremented before use, so ids start at 1 after each reset and rise by one per opened event
     * or span.
     */
    private int eventSeq = 0;
    private int spanSeq = 0;
    /**
     * Copied into every event and span report; reset leaves it, so the last value carries into the
     * next session.
     */
    private int state = -1;
    /**
     * Zero means no playback timing is running; reportPlayback reads this to decide whether to
     * send anything.
     */
    private long playbackStartTime = 0;

    private List<Event> pendingEvents = new ArrayList<>();
    private Map<Integer, Span> pendingSpans = new HashMap<>();

    private String sessionId;
    private String sourceUrl;

    public static class Event {
        public int type;
        public int eventId;
        public long startTime;

        private Event() {}
    }

    public static class Span {
        public int spanId;
        public long startTime;

        private Span() {}
    }

    /**
     * Several events of the same type may be open at once; each gets its own id and start time.
     */
    private void beginEvent(int type) {
        eventSeq++;
        Event event = new Event();
        event.type = type;
        event.eventId = eventSeq;
        event.startTime = SystemClock.elapsedRealtime();
        pendingEvents.add(event);
    }

    /**
     * Reports and removes every open event of this type, using the iterator's remove so the list
     * can shrink mid-loop. An index outside the feature array still matches and is reported with
     * an empty feature type.
     */
    private void finishEvents(int type, int code) {
            String featureType = featureTypeAt(type);

            Iterator<Event> iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();

                if (event.type == type) {

                    reportEvent(event, featureType, code);

                    iterator.remove();
                }
            }
    }

    private void finishEvents(int type) {
        finishEvents(type, 0);
    }

    private void beginSpan(int type) {
        // Any open events of this index are closed with code 0 before the span opens.
        finishEvents(type);

        // only one open span per feature index
        if (pendingSpans.containsKey(type)) {
            return;
        }

        spanSeq++;
        Span span = new Span();
        span.spanId = spanSeq;
        span.startTime = SystemClock.elapsedRealtime();

        pendingSpans.put(type, span);
    }

    /**
     * Does nothing when no span is open for this index, so repeated close codes are harmless.
     */
    private void finishSpan(int type, int code) {
        if (!pendingSpans.containsKey(type)) {
            return;
        }

        String featureType = featureTypeAt(type);
        Span span = pendingSpans.get(type);

        reportSpan(span, featureType, code);

        pendingSpans.remove(type);
    }

    private void finishSpan(int type) {
        finishSpan(type, 0);
    }

    /**
     * Lets one code close both the events and the span of a feature with the same result code from
     * ext2.
     */
    private void endFeature(int type, int code) {
        finishEvents(type, code);
        finishSpan(type, code);
    }

    private void startSession(String url) {
        // Each call replaces the session id and URL; reset does not clear them, so later reports
        // keep them until the next session starts.
        sessionId = UUID.randomUUID().toString() + System.nanoTime() + StringDecoder._se_v1("").intern()
                + TPPlayerConfig.getPlatform();

        sourceUrl = url;
    }

    private void startPlayback() {
        playbackStartTime = SystemClock.elapsedRealtime();
    }

    private void stop() {
        finishSession(0);
    }

    private void end() {
        finishSession(0);
    }

    private void finish(int reason) {
        finishSession(reason);
    }

    /**
     * Reports before clearing, since reset drops the feature array that the summary loops need.
     */
    private void finishSession(int reason) {
        reportSummary(reason);
        reset();
    }


    private void setState(int state) {
        this.state = state;
    }

    /**
     * Non-array data keeps the previous features; the playback report still runs either way.
     */
    private void setFeatures(Object object) {
        if (object instanceof TPRichMediaFeature[]) {
            features = (TPRichMediaFeature[]) object;
        }
        reportPlayback(0);
    }

    /**
     * Only indices 0 to features.length - 1 are walked, so with a null array nothing but playback
     * is reported and reset then discards the rest.
     */
    private void reportSummary(int code) {
        reportPlayback(code);
        finishAllEvents(code);
        finishAllSpans(code);
    }


    private void finishAllEvents(int code) {
        if (features != null) {
            for (int i = 0; i < features.length; i++) {
                finishEvents(i, code);
            }
        }
    }

    private void finishAllSpans(int code) {
        if (features != null) {
            for (int i = 0; i < features.length; i++) {
                finishSpan(i, code);
            }
        }
    }

    private void reset() {
        features = null;

        eventSeq = 0;
        spanSeq = 0;

        playbackStartTime = 0;

        pendingEvents.clear();
        pendingSpans.clear();
    }

    @Override
    public void init() {

    }

    @Override
    public void onEvent(int eventCode, int ext1, int ext2, String extString, Object extData) {

        // Every dispatch holds the write lock, so counters and collections change from one thread
        // at a time.
        lock.writeLock().lock();
        try {
        switch (eventCode) {
            case 311:
                setState(ext1);
                break;
            case 301:
                setFeatures(extData);
                break;
            case 302:
                beginEvent(ext1);
                break;
            case 303:
                beginSpan(ext1);
                break;
            case 304:
                finishEvents(ext1);
                break;
            case 305:
                finishSpan(ext1);
                break;
            case 306:
                stop();
                break;
            case 307:
                end();
                break;
            case 308:
                finish(ext1);
                break;
            case 309:
                startSession(extString);
                break;
            case 310:
                endFeature(ext1, ext2);
                break;
            case 300:
                startPlayback();
                break;
            default:
                break;
        }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * For a span opened at 2000 ms and closed at 2750 ms the reported cost is 750 ms.
     */
    private void reportSpan(Span span, String featureType, int code) {
        MetricsSink sink = new PushHost();
        long costTime = SystemClock.elapsedRealtime() - span.startTime;
        sink.put(StringDecoder._se_v1("").intern(), costTime);
        sink.put(StringDecoder._se_v1("").intern(), code);
        sink.put(StringDecoder._se_v1("").intern(), span.spanId);
        sink.put(StringDecoder._se_v1("").intern(), featureType);
        sink.put(StringDecoder._se_v1("").intern(), state);

        reportMetrics(StringDecoder._se_v1("").intern(), sink);
    }

    private void reportEvent(Event event, String featureType, int code) {
        MetricsSink sink = new PushHost();
        long costTime = SystemClock.elapsedRealtime() - event.startTime;
        sink.put(StringDecoder._se_v1("").intern(), costTime);
        sink.put(StringDecoder._se_v1("").intern(), code);
        sink.put(StringDecoder._se_v1("").intern(), event.eventId);
        sink.put(StringDecoder._se_v1("").intern(), featureType);
        sink.put(StringDecoder._se_v1("").intern(), state);

        reportMetrics(StringDecoder._se_v1("").intern(), sink);
    }


    /**
     * Sends at most once per start because the start time is zeroed afterwards. For a start at
     * 1000 ms and a report at 4500 ms the cost is 3500 ms.
     */
    private void reportPlayback(int code) {
        if (playbackStartTime <= 0) {
            return;
        }

        MetricsSink sink = new PushHost();
        long costTime = SystemClock.elapsedRealtime() - playbackStartTime;
        sink.put(StringDecoder._se_v1("").intern(), costTime);
        sink.put(StringDecoder._se_v1("").intern(), code);

        reportMetrics(StringDecoder._se_v1("").intern(), sink);

        playbackStartTime = 0;
    }

    /**
     * Guards both a null array and any index out of range, returning an empty string instead of
     * throwing.
     */
    private String featureTypeAt(int type) {
        if (features != null && type >= 0 && type < features.length) {
            return features[type].getFeatureType();
        }

        return "";
    }

    /**
     * Common fields are added last, so they overwrite any same-named key already in the sink.
     */
    private void reportMetrics(String eventName, MetricsSink sink) {
        reportCommonInfo(sink);
        CommonReporter.report(eventName, sink.toMap());
    }

    private void reportCommonInfo(MetricsSink sink) {
        sink.put(StringDecoder._se_v1("").intern(), sourceUrl);
        sink.put(StringDecoder._se_v1("").intern(), sessionId);
        sink.put(StringDecoder._se_v1("").intern(), TPPlayerConfig.getGuid());
        sink.put(StringDecoder._se_v1("").intern(), TPPlayerConfig.getPlatform());
        sink.put(StringDecoder._se_v1("").intern(),CallbackManager.getCurrentState());
    }

    @Override
    public void release() {

    }
}
