/*
 * Receives log lines by level; only warnings and errors also carry a Throwable.
 */
package com.tencent.thumbplayer.tcmedia.logging;

public interface LogListener {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
