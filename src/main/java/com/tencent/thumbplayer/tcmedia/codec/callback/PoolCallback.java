package com.tencent.thumbplayer.tcmedia.codec.callback;

/**
 * Callback that MediaTask stores and returns, with one no-argument notice per pool transition.
 */
public interface PoolCallback {
    void onTransToRunningPool();

    void onTransToKeepPool();
}
