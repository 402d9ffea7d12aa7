/*
 * Wraps the Future of a GRS request and tells whether that request or its result may still be
 * reused.
 */
package com.huawei.hms.framework.network.grs.data.report;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.data.GrsResponse;
import com.huawei.hms.framework.network.grs.h.e_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PendingRequest {
    private final Future<GrsResponse> future;

    public PendingRequest(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    // A request is shared while it runs, and its answer while that answer has not expired.
    public boolean isValid() {
        if (!future.isDone()) {
            return true;
        }
        try {
            // isDone was checked, so get returns without blocking.
            GrsResponse response = future.get();
            // Only ok or not-modified responses with a non-empty expiry time go on to the check
            // below.
            if (response == null || !(response.isOk() || response.isNotModified())
                || TextUtils.isEmpty(response.getExpireTime())) {
                return false;
            }
            // Long.valueOf throws NumberFormatException on non-numeric text, caught below as a
            // RuntimeException, so isValid returns false.
            return !e_2.a(Long.valueOf(response.getExpireTime()));
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            return false;
        }
    }
}
