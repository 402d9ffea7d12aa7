/*
 * SDK value callback whose success and error handlers are both empty, so any result or error code
 * is discarded; kind and flag are fixed at construction.
 */
package androidx.fragment.app;

import com.tencent.imsdk.v2.V2TIMValueCallback;

public final class ExperimentalApiCallback implements V2TIMValueCallback<Object> {
    public final int kind;
    public final boolean flag;

    public ExperimentalApiCallback(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(int code, String desc) {
    }
}
