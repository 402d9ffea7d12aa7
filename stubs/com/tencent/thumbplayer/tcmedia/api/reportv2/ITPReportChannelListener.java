// Stand-in for the ThumbPlayer SDK's report channel listener (implemented by the app).
package com.tencent.thumbplayer.tcmedia.api.reportv2;

import java.util.Map;

public interface ITPReportChannelListener {
    void reportEvent(String eventKey, Map<String, String> params);
}
