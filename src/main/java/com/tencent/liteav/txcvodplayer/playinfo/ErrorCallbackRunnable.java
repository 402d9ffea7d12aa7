/*
 * When run, fetches the callback held by outer.owner and, if one is set, reports onError with
 * reason -1 and a fixed message; otherwise it does nothing.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import apkmanager.stringen.v1.StringDecoder;

final class ErrorCallbackRunnable implements Runnable {
    final VodUrlResolver$1$1 outer;

    public ErrorCallbackRunnable(VodUrlResolver$1$1 enclosing) {
        outer = enclosing;
    }

    @Override
    public final void run() {
        VodUrlResolver.PlayInfoCallback callback = outer.owner.callback;
        if (callback != null) {
            callback.onError(-1, StringDecoder._se_v1("")
                    .intern());
        }
    }
}
