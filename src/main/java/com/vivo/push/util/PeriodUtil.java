/*
 * Decides whether the current local time falls inside a daily window written as "HH:mm-HH:mm". An
 * empty window, or one that fails to parse, counts as inside.
 */
package com.vivo.push.util;

import android.text.TextUtils;

import java.util.Calendar;

public final class PeriodUtil {
    private static final PeriodUtil INSTANCE = new PeriodUtil();

    public static PeriodUtil getInstance() {
        return INSTANCE;
    }

    public final boolean isInPeriod(String window) {
        if (TextUtils.isEmpty(window)) {
            return true;
        }
        String[] bounds = window.split("-");
        try {
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            int start = toMinutes(bounds[0]);
            int end = toMinutes(bounds[1]);
            // The start is inclusive and the end exclusive. When start is later than end the
            // window wraps midnight: 22:00-06:00 (1320 to 360) accepts 23:30 (1410) and 05:00
            // (300). Equal bounds give a window that never matches.
            return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static int toMinutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
