/*
 * Declares ranged loading keyed by an int file id and a URL: start or cancel a load, query total,
 * available and typed content, and get a cache path. Callers also register a listener, reset the
 * source and release it.
 */
package com.tencent.thumbplayer.tcmedia.assetloader;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;

public interface AssetDataSource {
    int cancelLoading(int fileId, String url, int requestId);

    int requestLoading(int fileId, String url, long offset, long end);

    long getContentLength(int fileId, String url);

    void fillContentInformation();

    void setListener(ITPAssetResourceLoaderListener listener);

    int getAvailableLength(int fileId, String url, long offset, long length);

    String getCacheFilePath(int fileId, String url);

    void reset();

    String getContentType(int fileId, String url);

    void release();
}
