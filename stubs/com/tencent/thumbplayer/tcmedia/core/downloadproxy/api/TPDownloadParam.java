// Stand-in for the download request of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParam {
    private final ArrayList<String> urlList;
    private final int dlType;
    private final Map<String, Object> extInfoMap;

    public TPDownloadParam(ArrayList<String> urlList, int dlType, Map<String, Object> extInfoMap) {
        this.urlList = urlList;
        this.dlType = dlType;
        this.extInfoMap = extInfoMap;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public int getDlType() {
        return dlType;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }
}
