// Stand-in for ThumbPlayer's native download proxy: keeps what it is given, downloads nothing.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPDownloadProxy implements ITPDownloadProxy {
    private final int serviceType;
    private final List<Integer> events = new ArrayList<>();
    private final Map<String, Object> userData = new HashMap<>();
    private TPDLProxyInitParam initParam;
    private ITPDLProxyLogListener logListener;
    private long maxStorageSizeMB;

    public TPDownloadProxy(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public synchronized int init(Context context, TPDLProxyInitParam initParam) {
        if (context == null || initParam == null) {
            return -1;
        }
        for (String dir : new String[]{initParam.getCacheDir(), initParam.getDataDir(), initParam.getConfigDir()}) {
            if (dir != null && !dir.isEmpty()) {
                File file = new File(dir);
                if (!file.isDirectory() && !file.mkdirs()) {
                    return -1;
                }
            }
        }
        this.initParam = initParam;
        return 0;
    }

    @Override
    public synchronized void setLogListener(ITPDLProxyLogListener listener) {
        this.logListener = listener;
    }

    @Override
    public synchronized void pushEvent(int event) {
        events.add(event);
        if (logListener != null) {
            logListener.i("proxy", serviceType, "pushEvent", String.valueOf(event));
        }
    }

    @Override
    public synchronized void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    @Override
    public synchronized void setMaxStorageSizeMB(long maxStorageSizeMB) {
        this.maxStorageSizeMB = maxStorageSizeMB;
    }

    public synchronized List<Integer> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized long getMaxStorageSizeMB() {
        return maxStorageSizeMB;
    }

    public synchronized TPDLProxyInitParam getInitParam() {
        return initParam;
    }
}
