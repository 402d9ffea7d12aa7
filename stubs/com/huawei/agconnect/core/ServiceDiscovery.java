// Stand-in for AGConnect (Huawei's app services SDK): the service whose manifest meta-data lists the service providers.
package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
