/*
 * Logs through TPLogUtil at several levels and tags each line with the current config's tag. The
 * config can be swapped, and each call reads it afresh.
 */
package com.tencent.thumbplayer.tcmedia.log;

import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

public class PlayerLogger {
    /**
     * Must be non-null before any log call, since each one dereferences it.
     */
    private PlayerConfig config;

    public PlayerLogger(PlayerConfig config) {
        this.config = config;
    }

    public void info(String msg) {
        TPLogUtil.i(config.getEventConfig(), msg);
    }

    public void warn(String msg) {
        TPLogUtil.w(config.getEventConfig(), msg);
    }

    public void error(String msg) {
        TPLogUtil.e(config.getEventConfig(), msg);
    }

    public void debug(String msg) {
        TPLogUtil.d(config.getEventConfig(), msg);
    }

    /**
     * Passes the exception itself at error level instead of a message.
     */
    public void logException(Exception e) {
        TPLogUtil.e(config.getEventConfig(), e);
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public String getSink() {
        return config.getEventConfig();
    }
}
