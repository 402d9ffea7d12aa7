/*
 * Callback pair for an asynchronous answer: onSuccess receives a GrsResponse, while onFailure
 * carries no detail.
 */
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.data.GrsResponse;

public interface ResponseListener {
    void onSuccess(GrsResponse response);

    void onFailure();
}
