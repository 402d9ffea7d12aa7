// Stand-in for the ThumbPlayer SDK's content description filled in by the app.
package com.tencent.thumbplayer.tcmedia.api.resourceloader;

public class TPAssetResourceLoadingContentInformationRequest {
    public String contentType = "";
    public long dataTotalSize;
    public String dataFilePath = "";
}
