/*
 * Refreshes the tracker's shared params map with the current network type, a debug value chosen
 * from AppInfoHelper.initialized, and the SDK and kernel versions. It then passes the map to the
 * stat module's updateParams. It writes into the tracker's own map object, so these values stay in
 * that map after the task finishes.
 */
package com.tencent.beacon.session.lifecycle;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;

import java.util.Map;

class ParamsUpdateTask implements Runnable {

    final ActivityLifecycleTracker owner;

    public ParamsUpdateTask(ActivityLifecycleTracker tracker) {
        owner = tracker;
    }

    @Override
    public void run() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        DeviceIdentity deviceIdentity = DeviceIdentity.getInstance();

        Map<String, String> params = ActivityLifecycleTracker.getParams(owner);
        String networkType = deviceInfo.getNetworkType();
        params.put(StringDecoder._se_v1("").intern(), networkType);
        // getParams returns the tracker's single map each time, so these reassignments never
        // change which map is written.
        params = ActivityLifecycleTracker.getParams(owner);
        String debugFlag = AppInfoHelper.initialized ? StringDecoder._se_v1("").intern()
                : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), debugFlag);
        params = ActivityLifecycleTracker.getParams(owner);
        String sdkVersion = deviceIdentity.getSdkVersion();
        params.put(StringDecoder._se_v1("").intern(), sdkVersion);
        params = ActivityLifecycleTracker.getParams(owner);
        String kernelVersion = deviceIdentity.getKernelVersion();
        params.put(StringDecoder._se_v1("").intern(), kernelVersion);

        // The map passed here is the same object the tracker holds, including its two constructor
        // entries.
        ActivityLifecycleTracker.getStatModule(owner).updateParams(ActivityLifecycleTracker.getParams(owner));
    }
}
