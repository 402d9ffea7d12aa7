// Stand-in for the ThumbPlayer SDK's listener through which the app supplies media bytes.
package com.tencent.thumbplayer.tcmedia.api.resourceloader;

import com.tencent.thumbplayer.tcmedia.assetloader.LoadingRequest;

public interface ITPAssetResourceLoaderListener {
    void fillInContentInformation(TPAssetResourceLoadingContentInformationRequest request);

    boolean shouldWaitForLoadingOfRequestedResource(LoadingRequest request);

    void didCancelLoadingRequest(LoadingRequest request);
}
