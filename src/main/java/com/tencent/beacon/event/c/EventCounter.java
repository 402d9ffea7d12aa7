/*
 * Hands out per-app-key sequence numbers for events, with separate counters for the realtime,
 * normal and immediate families, and keeps for each family the lowest and highest number issued
 * since the last day change. When the first event of a new calendar day arrives, the earlier
 * ranges, last event time, app key, process and package are passed to BeaconDataManager's
 * reportError, then each range restarts after its last number. State is loaded from shared
 * preferences on first use and saved back by CounterSaveTask on a handler thread.
 */
package com.tencent.beacon.event.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import strings.StringHelpers;

import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.event.open.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EventCounter {
    /**
     * One counter per app key, shared by the whole process.
     */
    private static final Map<String, EventCounter> a = new ConcurrentHashMap<>(5);
    /**
     * Set once a() has loaded state; guards lazy initialization and is returned by b().
     */
    private volatile boolean A;
    /**
     * Time of the last counted event in milliseconds from AppInfoUtil.getCurrentTime; 0 means no
     * event yet.
     */
    private long p;
    /**
     * t and u are the lowest and highest realtime sequence in the current range, v and w the
     * normal ones, x and y the immediate ones; 0 means none recorded.
     */
    private long t;
    private long u;
    private long v;
    private long w;
    private long x;
    private long y;
    private final String c = StringDecoder._se_v1("").intern();
    private final String d = StringDecoder._se_v1("").intern();
    private final String e = StringDecoder._se_v1("").intern();
    private final String f = StringDecoder._se_v1("").intern();
    private final String g = StringDecoder._se_v1("").intern();
    private final String h = StringDecoder._se_v1("").intern();
    private final String i = StringDecoder._se_v1("").intern();
    private final String j = StringDecoder._se_v1("").intern();
    private final String k = StringDecoder._se_v1("").intern();
    private final String l = StringDecoder._se_v1("").intern();
    /**
     * Keys that are never counted; a() fills it with two entries.
     */
    private final List<String> o = new ArrayList<>();
    private final Context m;
    private final String n;
    /**
     * q counts normal events, r realtime and s immediate; each only increases and is restored from
     * preferences in d().
     */
    private AtomicLong q = new AtomicLong(0L);
    private AtomicLong r = new AtomicLong(0L);
    private AtomicLong s = new AtomicLong(0L);
    /**
     * Handler for the save task; it is static, so it is shared by every counter and each a() call
     * reassigns it.
     */
    private static volatile Handler b_4;
    /**
     * One save task per counter, posted after every counted event.
     */
    private final Runnable z = new CounterSaveTask(this);

    private EventCounter(Context context, String appKey) {
        this.m = context;
        this.n = appKey;
    }

    /**
     * Increments the counter for the event's family and returns the new value; an unknown type
     * returns -1 and changes nothing, and a null type throws NullPointerException from the switch.
     */
    private long a(EventType eventType) {
        switch (eventType) {
            case REALTIME:
            case DT_REALTIME:
                return this.r.incrementAndGet();
            case NORMAL:
            case DT_NORMAL:
                return this.q.incrementAndGet();
            case IMMEDIATE:
            case IMMEDIATE_MSF:
                return this.s.incrementAndGet();
            default:
                return -1L;
        }
    }

    /**
     * Returns the cached counter for appKey, creating it on first request; the context passed on
     * later calls for the same key is ignored. static synchronized keeps two threads from creating
     * two counters for one key.
     */
    public static synchronized EventCounter a(Context context, @NonNull String appKey) {
        Map<String, EventCounter> store = a;
        EventCounter counter = store.get(appKey);
        if (counter == null) {
            counter = new EventCounter(context, appKey);
            store.put(appKey, counter);
        }
        return counter;
    }

    /**
     * These static accessors expose internal fields to CounterSaveTask in the same package.
     */
    public static AtomicLong a(EventCounter counter) {
        return counter.r;
    }

    /**
     * Widens the family's range to include seq: with u and t at 0, seq 5 sets both to 5, then seq
     * 6 raises u to 6 and leaves t at 5. After g() the minimum already holds the next expected
     * number, so seq 7 keeps t at 7. A seq of -1 matches no branch and is ignored.
     */
    private void a(long seq, EventType eventType) {
        if (eventType == EventType.REALTIME || eventType == EventType.DT_REALTIME) {
            u = (u == 0L) ? seq : Math.max(seq, u);
            t = (t == 0L) ? seq : Math.min(seq, t);
            return;
        }
        if (eventType == EventType.NORMAL || eventType == EventType.DT_NORMAL) {
            w = (w == 0L) ? seq : Math.max(seq, w);
            v = (v == 0L) ? seq : Math.min(seq, v);
            return;
        }
        if (eventType == EventType.IMMEDIATE_MSF || eventType == EventType.IMMEDIATE) {
            y = (y == 0L) ? seq : Math.max(seq, y);
            x = (x == 0L) ? seq : Math.min(seq, x);
        }
    }

    public static AtomicLong b(EventCounter counter) {
        return counter.q;
    }

    public static String c(EventCounter counter) {
        return counter.n;
    }

    /**
     * Runs only on the first event after the day changed. Each range is written as min minus one
     * and max, so t=5 and u=6 give 4 and 6, and a field still at 0 gives an empty string; lastTime
     * loses its last three characters. Calling g() afterwards makes the next report begin after
     * the numbers already reported.
     */
    private void c() {
        if (!e()) return;
        String lastTime = StringHelpers.appendLongAndGet(p, "", new StringBuilder());
        String processName = com.tencent.beacon.appinfo.AppInfoHelper.getProcessName(m);
        String pkg = m.getPackageName();
        String rMin = (t == 0L) ? "" : StringHelpers.appendLongAndGet(t - 1, "", new StringBuilder());
        String rMax = (u == 0L) ? "" : StringHelpers.appendLongAndGet(u, "", new StringBuilder());
        String nMin = (v == 0L) ? "" : StringHelpers.appendLongAndGet(v - 1, "", new StringBuilder());
        String nMax = (w == 0L) ? "" : StringHelpers.appendLongAndGet(w, "", new StringBuilder());
        String iMin = (x == 0L) ? "" : StringHelpers.appendLongAndGet(x - 1, "", new StringBuilder());
        String iMax = (y == 0L) ? "" : StringHelpers.appendLongAndGet(y, "", new StringBuilder());

        String sep1 = StringDecoder._se_v1("").intern();
        String sep2 = StringDecoder._se_v1("").intern();

        StringBuilder logBuilder = MiscHelpers.newBuilder5(
                StringDecoder._se_v1("").intern(), processName, sep1, rMin, sep2);

        MiscHelpers.appendAll(logBuilder, rMax,
                StringDecoder._se_v1("").intern(), nMin,
                StringDecoder._se_v1("").intern());
        MiscHelpers.appendAll(logBuilder, nMax,
                StringDecoder._se_v1("").intern(), iMin,
                StringDecoder._se_v1("").intern());

        String message = logBuilder.append(iMax)
                .append(StringDecoder._se_v1("").intern())
                .append(lastTime.substring(0, lastTime.length() - 3))
                .append(StringDecoder._se_v1("").intern())
                .append(n)
                .append(StringDecoder._se_v1("").intern())
                .append(pkg)
                .toString();

        BeaconDataManager.getReporter().reportError(StringDecoder._se_v1("").intern(), message);

        g();
    }

    public static AtomicLong d(EventCounter counter) {
        return counter.s;
    }

    /**
     * Restores the last event time, the three counters and the six range bounds from shared
     * preferences, each defaulting to 0; the read order matches the write order in
     * CounterSaveTask.
     */
    private void d() {
        SharedPreferences prefs = com.tencent.beacon.base.store.PrefsStore.getPreferences();
        p = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        r.set(prefs.getLong(StringDecoder._se_v1("").intern(), 0L));
        q.set(prefs.getLong(StringDecoder._se_v1("").intern(), 0L));
        s.set(prefs.getLong(StringDecoder._se_v1("").intern(), 0L));
        t = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        u = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        v = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        w = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        x = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
        y = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);

        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        com.tencent.beacon.base.util.LogUtil.debug(MiscHelpers.appendTwoAndGet(n, StringDecoder._se_v1("").intern(), sb), StringDecoder._se_v1("").intern(), new Object[]{p, r.get(), q.get(), s.get()});
    }

    public static long e(EventCounter counter) {
        return counter.y;
    }

    // True once an event was recorded before and the current time is no longer in the same period.
    private boolean e() {
        // Compares against p before the caller overwrites it with the current time; p equal to 0
        // means nothing has been counted, so no report is made.
        long timestamp = com.tencent.beacon.base.util.AppInfoUtil.getCurrentTime();
        return p != 0L && !com.tencent.beacon.base.util.DateUtil.a(timestamp, p);
    }

    public static long f(EventCounter counter) {
        return counter.x;
    }

    /**
     * Builds a BusEvent with code 14 and a one-entry map holding the app key, and hands it to
     * EventBus.
     */
    private void f() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(StringDecoder._se_v1("").intern(), n);

        com.tencent.beacon.a.a.BusEvent event = new com.tencent.beacon.a.a.BusEvent(14, data);
        com.tencent.beacon.a.a.EventBus.a().a(event);
    }

    public static long g(EventCounter counter) {
        return counter.w;
    }

    // Starts the next reporting ranges right after the last reported sequences.
    private void g() {
        // With u=6, t becomes 7, so the next report's lower bound prints as 6; a family with no
        // events yet, where the maximum is 0, gets a minimum of 1.
        t = u + 1;
        v = w + 1;
        x = y + 1;
    }

    public static long h(EventCounter counter) {
        return counter.v;
    }

    public static long i(EventCounter counter) {
        return counter.u;
    }

    public static long j(EventCounter counter) {
        return counter.t;
    }

    public static long k(EventCounter counter) {
        return counter.p;
    }

    /**
     * Returns the event's sequence number as text, or an empty string for an excluded key. The
     * steps must stay in this order: initialize if needed, count, let c() compare the previous
     * event time with now, store now in p and widen the range, then queue a save. Setting p before
     * c() would hide every day change.
     */
    public String a(String key, EventType eventType) {
        String tagPrefix = StringDecoder._se_v1("").intern();
        String result = "";
        synchronized (this) {
            if (!A) {
                a();
                A = true;
            }
            // Excluded keys return before counting, so they get no number and change no state.
            if (o.contains(key)) {
                return result;
            }
            long seq = a(eventType);
            c();
            p = com.tencent.beacon.base.util.AppInfoUtil.getCurrentTime();
            a(seq, eventType);
            StringBuilder sb = new StringBuilder(tagPrefix);
            com.tencent.beacon.base.util.LogUtil.debug(sb.append(n).append(StringDecoder._se_v1("").intern()).toString(), StringDecoder._se_v1("").intern(), new Object[]{eventType, key, seq});
            // b_4 was set by a(), which the check above has run; the save then happens on that
            // handler's thread.
            b_4.post(z);
            // Concatenating with the empty result turns seq into its decimal text, so 42 becomes
            // "42", and an unknown type gives "-1".
            return result + seq;
        }
    }

    /**
     * Loads state once; later calls return at once. It fetches the shared handler for thread type
     * 113, adds the excluded keys, restores saved values and posts the bus event before marking
     * the counter ready.
     */
    public synchronized void a() {
        if (this.A) return;
        com.tencent.beacon.base.util.LogUtil.debug(StringDecoder._se_v1("").intern(), new Object[]{n});
        b_4 = com.tencent.beacon.errorreport.TaskScheduler.getInstance().getHandler(113);
        o.add(StringDecoder._se_v1("").intern());
        o.add(StringDecoder._se_v1("").intern());
        d();
        f();
        this.A = true;
    }

    public synchronized boolean b() {
        return this.A;
    }
}
