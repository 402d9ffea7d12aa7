// Stand-in for the ThumbPlayer SDK's extra report info source (implemented by the app).
package com.tencent.thumbplayer.tcmedia.api.reportv2;

import java.util.Map;

public interface ITPReportInfoGetter {
    Map<String, String> getInitExtendReportInfo();

    Map<String, String> getPeriodExtendReportInfo();
}
