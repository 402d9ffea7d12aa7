/*
 * Typed callback that receives either a result of type T or an integer error code.
 */
package com.vivo.push.restructure.request;

public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int code);
}
