// Stand-in for the ThumbPlayer SDK's constant annotations.
package com.tencent.thumbplayer.tcmedia.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TPCommonEnum {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TP_DRM_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TPErrorType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TPSeekMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TPSwitchDefMode {
    }
}
