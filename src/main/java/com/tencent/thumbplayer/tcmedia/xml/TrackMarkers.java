package com.tencent.thumbplayer.tcmedia.xml;

import apkmanager.stringen.v1.StringDecoder;

// How tracks longer than the composition's duration limit are written; MediaXmlWriter trims them in this mode.
public class TrackMarkers {
    public static String trimMode = StringDecoder._se_v1("").intern();
}
