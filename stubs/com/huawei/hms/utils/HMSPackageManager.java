// Stand-in for HMS Core's package manager (the HMS Core host app): it keeps which certificate generation to trust.
package com.huawei.hms.utils;

import android.content.Context;

public class HMSPackageManager {
    private static HMSPackageManager instance;

    private boolean useOldCertificate;

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            instance = new HMSPackageManager();
        }
        return instance;
    }

    public void setUseOldCertificate(boolean useOldCertificate) {
        this.useOldCertificate = useOldCertificate;
    }
}
