/*
 * Reports a fetcher's success, or its failure with a message and code.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

public interface FetchListener {
    void onSuccess(HttpFetcher fetcher);

    void onError(HttpFetcher fetcher, String message, int code);
}
