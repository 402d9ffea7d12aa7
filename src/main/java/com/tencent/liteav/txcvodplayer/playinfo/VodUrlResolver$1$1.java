/*
 * Receives a playlist load's outcome for VodUrlResolver$1 and relays it to the request's
 * PlayInfoCallback through accessPostToUiThread.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import java.util.Map;

final class VodUrlResolver$1$1 implements PlaylistLoader.Callback {
    final VodUrlResolver$1 owner;

    VodUrlResolver$1$1(VodUrlResolver$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String body, Map<String, String> headers) {
        final VodUrlResolver resolver = owner.resolver;
        // Nothing is posted from here when handleResponse returns false; it also receives the
        // callback.
        if (VodUrlResolver.handleResponse(resolver, body, headers, owner.callback)) {
            VodUrlResolver.accessPostToUiThread(resolver, new Runnable() {
                @Override
                public final void run() {
                    // The callback and params are read when the posted task runs, not when the
                    // response arrived.
                    if (owner.callback != null) {
                        owner.callback.onSuccess(resolver, VodUrlResolver.accessPlayInfoParams(resolver));
                    }
                }
            });
        }
    }

    @Override
    public final void onFailure() {
        // Failures post an ErrorCallbackRunnable built from this object.
        VodUrlResolver.accessPostToUiThread(owner.resolver, new ErrorCallbackRunnable(this));
    }
}
