package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import apkmanager.stringen.v1.StringDecoder;

// The event keys that cached reports are sent under (hidden like the reporters' own keys);
// ReportManager finds them by reflection.
public class ReportKeys {
    public static final String REPORT_EVENT = StringDecoder._se_v1("").intern();
}
