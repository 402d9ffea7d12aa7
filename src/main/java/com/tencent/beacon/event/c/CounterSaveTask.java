/*
 * Saves an EventCounter's state to shared preferences whenever its three sequence counters have
 * moved since the last save. It runs under the counter's own monitor, the same lock EventCounter's
 * synchronized methods use, so it reads a consistent snapshot of the counters, the last event time
 * and the six range bounds. The ten longs are written in the order EventCounter.d() reads them
 * back, and a debug line follows each save.
 */
package com.tencent.beacon.event.c;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

class CounterSaveTask implements Runnable {
    /**
     * Owning counter; also the lock object, so a save never interleaves with event recording.
     */
    final EventCounter d;
    /**
     * Last saved values of the realtime, normal and immediate counters; they start at 0, so a run
     * while all counters are still 0 writes nothing.
     */
    private volatile long a;
    private volatile long b;
    private volatile long c;

    public CounterSaveTask(EventCounter owner) {
        this.d = owner;
        this.a = 0L;
        this.b = 0L;
        this.c = 0L;
    }

    @Override
    public void run() {
        String tagPrefix = StringDecoder._se_v1("").intern();
        synchronized (d) {
            long r = EventCounter.a(d).get();
            long n = EventCounter.b(d).get();
            long i = EventCounter.d(d).get();
            // Nothing to persist while the counters are unchanged since the last run.
            if (a == r && b == n && c == i) {
                return;
            }

            // The snapshot is stored before writing, so the next run compares against what this
            // run saved.
            a = r;
            b = n;
            c = i;

            // apply() queues the write to disk asynchronously, so this handler thread does not
            // block on I/O.
            SharedPreferences.Editor e = com.tencent.beacon.base.store.PrefsStore.getPreferences().edit();
            if (com.tencent.beacon.base.util.AppInfoUtil.isValidEditor(e)) {
                e.putLong(StringDecoder._se_v1("").intern(), EventCounter.k(d))
                        .putLong(StringDecoder._se_v1("").intern(), a)
                        .putLong(StringDecoder._se_v1("").intern(), b)
                        .putLong(StringDecoder._se_v1("").intern(), c)
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.j(d))
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.i(d))
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.h(d))
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.g(d))
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.f(d))
                        .putLong(StringDecoder._se_v1("").intern(), EventCounter.e(d))
                        .apply();
            }

            StringBuilder sb = new StringBuilder(tagPrefix)
                    .append(EventCounter.c(d))
                    .append(StringDecoder._se_v1("").intern());
            // Resolves to LogUtil's debug(tag, message, args) overload: the built prefix plus the
            // app key form the tag, with the last event time and the three counters as format
            // args.
            com.tencent.beacon.base.util.LogUtil.debug(sb.toString(), StringDecoder._se_v1("").intern(), new Object[]{EventCounter.k(d), a, b, c});
        }
    }
}
