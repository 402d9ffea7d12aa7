/*
 * Untyped callback that receives either a decoded PushResponse or an integer error code.
 */
package com.vivo.push.restructure.request;

import com.vivo.push.restructure.request.payload.base.PushResponse;

public interface PushRequestCallback {
    void onSuccess(PushResponse response);

    void onError(int code);
}
