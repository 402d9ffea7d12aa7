// Stand-in for the Tencent TIMPush SDK (a push service): a call's answer.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(int errorCode, String errorMessage, T data) {
    }
}
