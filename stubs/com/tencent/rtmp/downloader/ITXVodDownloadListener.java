// Stand-in for the LiteAV SDK's public ITXVodDownloadListener.
package com.tencent.rtmp.downloader;

public interface ITXVodDownloadListener {
    void onDownloadStart(TXVodDownloadMediaInfo info);

    void onDownloadProgress(TXVodDownloadMediaInfo info);

    void onDownloadStop(TXVodDownloadMediaInfo info);

    void onDownloadFinish(TXVodDownloadMediaInfo info);

    void onDownloadError(TXVodDownloadMediaInfo info, int error, String message);
}
