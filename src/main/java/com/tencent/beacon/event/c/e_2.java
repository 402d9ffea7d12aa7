package com.tencent.beacon.event.c;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

class e_2 implements Runnable {
    final g_2 d;
    private volatile long a;
    private volatile long b;
    private volatile long c;

    public e_2(g_2 owner) {
        this.d = owner;
        this.a = 0L;
        this.b = 0L;
        this.c = 0L;
    }

    @Override
    public void run() {
        String tagPrefix = StringDecoder._se_v1("").intern();
        synchronized (d) {
            long r = g_2.a(d).get();
            long n = g_2.b(d).get();
            long i = g_2.d(d).get();
            // Nothing to persist while the counters are unchanged since the last run.
            if (a == r && b == n && c == i) {
                return;
            }

            a = r;
            b = n;
            c = i;

            SharedPreferences.Editor e = com.tencent.beacon.base.store.PrefsStore.getPreferences().edit();
            if (com.tencent.beacon.base.util.AppInfoUtil.isValidEditor(e)) {
                e.putLong(StringDecoder._se_v1("").intern(), g_2.k(d))
                        .putLong(StringDecoder._se_v1("").intern(), a)
                        .putLong(StringDecoder._se_v1("").intern(), b)
                        .putLong(StringDecoder._se_v1("").intern(), c)
                        .putLong(StringDecoder._se_v1("").intern(), g_2.j(d))
                        .putLong(StringDecoder._se_v1("").intern(), g_2.i(d))
                        .putLong(StringDecoder._se_v1("").intern(), g_2.h(d))
                        .putLong(StringDecoder._se_v1("").intern(), g_2.g(d))
                        .putLong(StringDecoder._se_v1("").intern(), g_2.f(d))
                        .putLong(StringDecoder._se_v1("").intern(), g_2.e(d))
                        .apply();
            }

            StringBuilder sb = new StringBuilder(tagPrefix)
                    .append(g_2.c(d))
                    .append(StringDecoder._se_v1("").intern());
            com.tencent.beacon.base.util.LogUtil.debug(sb.toString(), StringDecoder._se_v1("").intern(), new Object[]{g_2.k(d), a, b, c});
        }
    }
}
