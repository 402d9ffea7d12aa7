// Stand-in for the ThumbPlayer SDK's capability query.
package com.tencent.thumbplayer.tcmedia.api.capability;

import com.tencent.thumbplayer.tcmedia.core.common.TPNativeLibraryException;
import com.tencent.thumbplayer.tcmedia.core.common.TPThumbplayerCapabilityHelper;

public class TPCapability {

    public static int[] getDRMCapabilities() {
        try {
            return TPThumbplayerCapabilityHelper.getDRMCapabilities();
        } catch (TPNativeLibraryException e) {
            return new int[0];
        }
    }
}
