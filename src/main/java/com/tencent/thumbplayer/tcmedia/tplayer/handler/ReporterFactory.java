/*
 * Picks a reporter by code: 0, 1 and 2 each create a new instance of a different ReportApi class,
 * while any other code logs an error and returns null, so callers must check the result.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

public class ReporterFactory {
    public static ReportApi create(int i) {
        if (i == 0) {
            return new PlayFlowReporter();
        }
        if (i == 1) {
            return new PlayStatReporter();
        }
        if (i == 2) {
            return new PlayerEventHandler();
        }
        TPLogUtil.e(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
        return null;
    }
}
