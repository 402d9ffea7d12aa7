/*
 * Starts a playlist load for the resolver when run, passing results to a VodUrlResolver$1$1 tied
 * to this request's callback.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

final class VodUrlResolver$1 implements Runnable {
    final VodUrlResolver resolver;
    final VodUrlResolver.PlayInfoCallback callback;

    VodUrlResolver$1(VodUrlResolver resolver, VodUrlResolver.PlayInfoCallback callback) {
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Each run builds a fresh loader.
        new PlaylistLoader().load(resolver, new VodUrlResolver$1$1(this));
    }
}
