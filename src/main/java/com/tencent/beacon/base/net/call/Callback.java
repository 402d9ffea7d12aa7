/*
 * Receives a request's outcome; each path in NetClient and NetworkManager calls only one of the
 * two methods, on the scheduler thread.
 */
package com.tencent.beacon.base.net.call;

import com.tencent.beacon.base.net.NetFailure;

public interface Callback<T> {
    void onResponse(T response);

    void onFailure(NetFailure failure);
}
