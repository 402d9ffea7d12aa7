/*
 * Keeps one download proxy per integer type, creating, initializing and caching each one the first
 * time getProxy asks for it. The single instance registers itself with the event dispatcher and
 * the callback manager, so state changes reach onStateChanged and operation events reach onEvent,
 * and both are passed on to every cached proxy. Later settings (storage size, memory limit, report
 * flag, report id and type) are also applied to all cached proxies. getProxy replays the current
 * state, the last event, the stored report data and the player config into each new proxy, so a
 * late proxy starts in step with the others.
 */
package com.tencent.thumbplayer.tcmedia.download;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import logutil.ErrorLogger;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDLProxyLogListener;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDLProxyInitParam;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyFactory;
import com.tencent.thumbplayer.tcmedia.utils.CallbackManager;
import com.tencent.thumbplayer.tcmedia.utils.EventDispatcher;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProxyManager implements EventDispatcher.EventListener, CallbackManager.Callback2
{

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call; class initialization runs once, so only one manager and one set of
     * listener registrations exist.
     */
    public static class InstanceHolder {
        private static DownloadProxyManager instance =
                new DownloadProxyManager();

        public static DownloadProxyManager getInstance() {
            return instance;
        }
    }

    /**
     * Keyed by proxy type. A concurrent map lets the broadcast loops iterate while getProxy adds
     * entries.
     */
    private ConcurrentHashMap<Integer, ProxyWrapper> proxies;
    /**
     * Holds 13 or 14 after the matching onEvent case, otherwise 0; getProxy pushes it to each new
     * proxy, so a proxy created before any such event receives pushEvent(0).
     */
    private int lastEvent = 0;
    /**
     * Kept together with reportType so proxies created after updateUserData get the same report
     * values.
     */
    private String reportId = "";
    private int reportType = 0;

    public static DownloadProxyManager getInstance()
    {
        return InstanceHolder.getInstance();
    }

    private DownloadProxyManager()
    {
        if (proxies == null) {
            proxies = new ConcurrentHashMap<>();
        }

        // From here on, events can arrive and be forwarded to the proxies in the map.
        EventDispatcher.addListener(this);
        CallbackManager.getInstance().addCallback(this);
    }

    public void setMaxStorageSizeMB(long maxStorageSizeMB)
    {
        for (ProxyWrapper proxyWrapper : proxies.values()) {
            ITPDownloadProxy proxy = proxyWrapper.getDownloadProxy();
            // Non-positive sizes are ignored. Proxies created later take their size from
            // TPPlayerConfig, not from this call.
            if (proxy != null && maxStorageSizeMB > 0) {
                proxy.setMaxStorageSizeMB(maxStorageSizeMB);
            }
        }
    }

    public void setDataReportEnable(boolean enable)
    {
        for (ProxyWrapper proxyWrapper : proxies.values()) {
            // Sends the JSON from buildDataReportConfig; if building it fails, an empty string is
            // sent instead.
            proxyWrapper.getDownloadProxy()
                    .setUserData(StringDecoder._se_v1("").intern(), buildDataReportConfig(enable));
        }
    }

    public void setMaxMemoryMB(long maxMemoryMB)
    {
        for (ProxyWrapper proxyWrapper : proxies.values()) {
            // Unlike getProxy, this applies the limit without checking that it is positive.
            proxyWrapper.getDownloadProxy().setUserData(StringDecoder._se_v1("").intern(), buildMemoryConfig(maxMemoryMB));
        }
    }

    public ProxyWrapper getProxy(int proxyType)
    {
        String configKey = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        // Negative types are rejected before the map or the factory is touched.
        if (proxyType < 0) {
            return null;
        }

        // A cached wrapper is returned as is, so init and the setup below are not repeated for
        // that type.
        if (proxies.containsKey(proxyType)) {
            return proxies.get(proxyType);
        }

        // Nothing is cached when the factory returns null, so a later call for the same type tries
        // again.
        ITPDownloadProxy downloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(proxyType);
        if (downloadProxy == null) {
            return null;
        }

        try {
            int result = downloadProxy.init(TPPlayerMgr.getAppContext(),
                    createInitParam(TPPlayerMgr.getAppContext()));
            // A negative init result counts as failure, and the proxy is dropped without being
            // cached.
            if (result < 0) {
                TPLogUtil.i(logTag, StringDecoder._se_v1("").intern() + downloadProxy);
                return null;
            }

            // Passes the proxy's log calls to TPLogUtil at the same level. func is used as the
            // tag, and the message is prefixed with the module and row number through
            // ErrorLogger.startBuilder; every method returns 0.
            downloadProxy.setLogListener(new ITPDLProxyLogListener()
            {
                @Override
                public int e(String module, int RowNo, String func, String msg)
                {
                    String separator = StringDecoder._se_v1("").intern();
                    String suffix = StringDecoder._se_v1("").intern();
                    StringBuilder sb = ErrorLogger.startBuilder(StringDecoder._se_v1("").intern(), module, separator,
                            RowNo, suffix);
                    TPLogUtil.e(func, sb.append(msg)
                            .toString());
                    return 0;
                }

                @Override
                public int w(String module, int RowNo, String func, String msg)
                {
                    String separator = StringDecoder._se_v1("").intern();
                    String suffix = StringDecoder._se_v1("").intern();
                    StringBuilder sb = ErrorLogger.startBuilder(StringDecoder._se_v1("").intern(), module, separator,
                            RowNo, suffix);
                    TPLogUtil.w(func, sb.append(msg)
                            .toString());
                    return 0;
                }

                @Override
                public int i(String module, int RowNo, String func, String msg)
                {
                    String separator = StringDecoder._se_v1("").intern();
                    String suffix = StringDecoder._se_v1("").intern();
                    StringBuilder sb = ErrorLogger.startBuilder(StringDecoder._se_v1("").intern(), module, separator,
                            RowNo, suffix);
                    TPLogUtil.i(func, sb.append(msg)
                            .toString());
                    return 0;
                }

                @Override
                public int d(String module, int RowNo, String func, String msg)
                {
                    String separator = StringDecoder._se_v1("").intern();
                    String suffix = StringDecoder._se_v1("").intern();
                    StringBuilder sb = ErrorLogger.startBuilder(StringDecoder._se_v1("").intern(), module, separator,
                            RowNo, suffix);
                    TPLogUtil.d(func, sb.append(msg)
                            .toString());
                    return 0;
                }
            });

            // inform proxy dl current event
            int currentEvent = CallbackManager.getCurrentState();
            // For example, state 2 pushes 2 and then 9, while state 3 pushes 2 and then 10; any
            // other state pushes nothing here.
            if (currentEvent == 1) {
                downloadProxy.pushEvent(1);
                downloadProxy.pushEvent(10);
            }
            else if (currentEvent == 2) {
                downloadProxy.pushEvent(2);
                downloadProxy.pushEvent(9);
            }
            else if (currentEvent == 3) {
                downloadProxy.pushEvent(2);
                downloadProxy.pushEvent(10);
            }
            // Pushed after the state events, so the operation event comes last.
            downloadProxy.pushEvent(lastEvent);

            downloadProxy.setUserData(StringDecoder._se_v1("").intern(), reportId);
            downloadProxy.setUserData(StringDecoder._se_v1("").intern(), reportType);
            downloadProxy.setUserData(configKey,
                    buildDataReportConfig(TPPlayerConfig.isDataReportEnable()));
            // The memory limit is sent only when it is positive and its JSON is non-empty, while
            // the data report flag is always sent.
            if (TPPlayerConfig.getProxyMaxUseMemoryMB() > 0) {
                String maxMem = buildMemoryConfig(TPPlayerConfig.getProxyMaxUseMemoryMB());
                if (maxMem != null && maxMem.length() > 0) {
                    downloadProxy.setUserData(configKey, maxMem);
                }
            }

            if (TPPlayerConfig.getProxyMaxStorageSizeMB() > 0) {
                downloadProxy.setMaxStorageSizeMB(TPPlayerConfig.getProxyMaxStorageSizeMB());
            }

            // The wrapper is cached only after every setup step has succeeded; an exception before
            // this point leaves the map unchanged.
            DownloadProxyWrapper wrapper = new DownloadProxyWrapper(downloadProxy);
            proxies.put(proxyType, wrapper);
            TPLogUtil.i(logTag, StringDecoder._se_v1("").intern() + proxyType);
            return wrapper;
        }
        catch (Throwable ex) {
            TPLogUtil.e(logTag, StringDecoder._se_v1("").intern() + ex);
            return null;
        }
    }

    private static TPDLProxyInitParam createInitParam(Context context)
    {
        return new TPDLProxyInitParam(TPPlayerConfig.getPlatform(), TPPlayerConfig.getAppVersionName(context),
                TPPlayerConfig.getGuid(), TPPlayerConfig.getProxyCacheDir(), TPPlayerConfig.getProxyDataDir(),
                TPPlayerConfig.getProxyConfigDir());
    }

    /**
     * Each event goes through the wrapper's pushEvent and not straight to the proxy.
     */
    private void pushEventToAll(int what)
    {
        for (ProxyWrapper proxyWrapper : proxies.values()) {
            proxyWrapper.pushEvent(what);
        }
    }

    /**
     * The values are stored before the broadcast, so getProxy hands them to proxies created later
     * as well.
     */
    private void updateUserData(String reportId, int reportBizId)
    {
        this.reportId = reportId;
        this.reportType = reportBizId;

        for (ProxyWrapper proxyWrapper : proxies.values()) {
            proxyWrapper.getDownloadProxy().setUserData(StringDecoder._se_v1("").intern(), reportId);
            proxyWrapper.getDownloadProxy().setUserData(StringDecoder._se_v1("").intern(), reportBizId);
        }
    }

    /**
     * Builds a one-key JSON object holding the boolean. On JSONException it logs the error and
     * returns an empty string.
     */
    private String buildDataReportConfig(boolean enableReport)
    {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder._se_v1("").intern(), enableReport);
            return obj.toString();
        }
        catch (JSONException e) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), e);
        }
        return "";
    }

    /**
     * Puts the same megabyte value under three keys; for example, 256 becomes a three-entry object
     * in which every value is 256.
     */
    private String buildMemoryConfig(long maxMemoryMB)
    {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder._se_v1("").intern(), maxMemoryMB);
            obj.put(StringDecoder._se_v1("").intern(), maxMemoryMB);
            obj.put(StringDecoder._se_v1("").intern(), maxMemoryMB);

            return obj.toString();
        }
        catch (JSONException e) {
            TPLogUtil.e("", e);
        }
        return "";
    }

    // same state-to-event mapping as applied when a proxy is created
    @Override
    public void onStateChanged(int eventType, int eventId, int param1, int param2)
    {
        // Only eventId is read. eventType and both params are ignored, and ids other than 1 to 3
        // cause no push.
        switch (eventId) {
            case 1: {
                pushEventToAll(1);
                pushEventToAll(10);
                break;
            }
            case 2: {
                pushEventToAll(2);
                pushEventToAll(9);
                break;
            }
            case 3: {
                pushEventToAll(2);
                pushEventToAll(10);
                break;
            }
        }

    }

    @Override
    public void onEvent(int operateId, int arg1, int arg2, Object obj)
    {
        String arg1Label = StringDecoder._se_v1("").intern();
        String arg2Label = StringDecoder._se_v1("").intern();
        // The message is built and logged for every operation, including ids the switch ignores.
        String message = MiscHelpers.buildMixedString(StringDecoder._se_v1("").intern(), operateId, arg1Label, arg1,
                arg2Label).append(arg2).append(StringDecoder._se_v1("").intern()).append(obj).toString();
        TPLogUtil.i(StringDecoder._se_v1("").intern(), message);
        switch (operateId) {
            case 100001: {
                // lastEvent is recorded before the broadcast, so proxies created afterwards replay
                // the same event.
                lastEvent = 13;
                pushEventToAll(13);
                break;
            }
            case 100002: {
                lastEvent = 14;
                pushEventToAll(14);
                break;
            }
            case 100003: {
                // obj is cast to String, so a non-String payload throws ClassCastException here;
                // arg1 becomes the report type.
                updateUserData((String) obj, arg1);
                break;
            }
        }
    }
}
