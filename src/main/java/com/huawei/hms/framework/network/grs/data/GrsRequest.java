/*
 * Immutable bundle of what one GRS request needs: URL, callback, context, app id, base info and
 * request body store, plus an ETag read once at construction.
 */
package com.huawei.hms.framework.network.grs.data;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.store.GrsStore;

public class GrsRequest {
    /**
     * Supplies the cached ETag and receives the response.
     */
    public interface Callback {
        String getCachedValue();

        void onResponse(GrsResponse response);
    }

    private final String url;
    private final int index;
    private final Callback callback;
    private final Context context;
    private final String appId;
    private final GrsBaseInfo baseInfo;
    private final GrsStore requestBody;
    private final String eTag;

    /**
     * Protected and not set here, so it stays null unless a subclass assigns it.
     */
    protected GrsResponse response;

    public GrsRequest(String url, int index, Callback callback, Context context, String appId,
        GrsBaseInfo baseInfo, GrsStore requestBody) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.appId = appId;
        this.baseInfo = baseInfo;
        this.requestBody = requestBody;
        // The ETag is fixed here, so later cache changes are not seen; a null callback gives an
        // empty ETag.
        this.eTag = callback != null ? callback.getCachedValue() : "";
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public GrsStore getRequestBody() {
        return requestBody;
    }

    public String getETag() {
        return eTag;
    }

    public Callback getCallback() {
        return callback;
    }
}
