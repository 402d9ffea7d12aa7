/*
 * Builds a list of query URLs from a loaded service config, then fetches them through an executor
 * and returns the first OK or not-modified response it obtains. The constructor builds the URLs
 * and reads a cached value. query() hands the URLs to selectResponse, which submits one task per
 * URL and waits briefly on each; waitForFutures then waits longer on whatever is still pending.
 * Each task is given this object as its callback, so onResponse records every response, saves the
 * first usable one and cancels the other futures. The futures map, the responses list and the
 * selected field are shared between the calling thread and executor threads.
 */
package com.huawei.hms.framework.network.grs.data;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.config.ServiceConfigLoader;
import com.huawei.hms.framework.network.grs.report.PackageServiceSet;
import com.huawei.hms.framework.network.grs.data.report.ServiceConfig;
import com.huawei.hms.framework.network.grs.f.LocalConfigManager;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.store.GrsStore;
import com.huawei.hms.framework.network.grs.util.ResponseCacheStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Passed as the callback to every GrsRequestTask, so results computed on executor threads come
 * back through onResponse.
 */
public class QueryRunner implements GrsRequest.Callback {
    private static final String TAG = "";

    private final PackageServiceSet serviceSet;
    private final GrsBaseInfo baseInfo;
    private final Context context;
    private final GrsQuery query;

    // Pending query tasks keyed by URL
    private final Map<String, Future<GrsResponse>> futures;

    /**
     * Written only inside the synchronized onResponse; once it holds an OK or not-modified
     * response, later responses are recorded but never replace it.
     */
    private GrsResponse selected;

    /**
     * Tasks append to this from executor threads while query() copies and clears it, hence the
     * copy-on-write list.
     */
    private final List<GrsResponse> responses;
    private final JSONArray reportArray;
    /**
     * Filled only by loadConfig during construction; if it stays empty, query returns null without
     * contacting anything.
     */
    private final List<String> queryUrls;
    private String cachedValue;
    /**
     * Per-URL wait in selectResponse; once it expires the next URL is submitted while the earlier
     * task keeps running.
     */
    private long timeoutSeconds;

    public QueryRunner(PackageServiceSet serviceSet, GrsQuery query) {
        this.futures = new ConcurrentHashMap<>(16);
        this.responses = new CopyOnWriteArrayList<>();
        this.reportArray = new JSONArray();
        this.queryUrls = new CopyOnWriteArrayList<>();
        this.cachedValue = "";
        this.timeoutSeconds = 1L;

        this.serviceSet = serviceSet;
        this.baseInfo = serviceSet.getBaseInfo();
        this.context = serviceSet.getContext();
        this.query = query;
        // Must run after baseInfo and context are assigned, because addQueryUrl and
        // getLocalCountry read them.
        loadConfig();
        loadCachedValue();
    }

    // Submits the URLs one after another and stops at the first usable, cancelled or interrupted one.
    private GrsResponse selectResponse(ExecutorService executor, List<String> urls, String requestId, GrsStore callback) {
        GrsResponse grsResponse = null;
        for (int i = 0; i < urls.size(); ++i) {
            boolean flag = false;
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                GrsRequestTask task = new GrsRequestTask(url, i, this, this.context, requestId, this.baseInfo, callback);
                Future<GrsResponse> future = executor.submit(task);
                // Keyed by URL so waitForFutures and onResponse can reach the task; a duplicate
                // URL replaces the earlier entry.
                this.futures.put(url, future);
                try {
                    // With three URLs where the first is slow, the first wait gives up after 1
                    // second and the second task is submitted while the first still runs.
                    GrsResponse result = future.get(this.timeoutSeconds, TimeUnit.SECONDS);
                    if (null != result && (result.isOk() || result.isNotModified())) {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                        flag = true;
                    }
                    // Kept even when not usable, so a failing status can still be returned if
                    // nothing better arrives.
                    grsResponse = result;
                } catch (CancellationException e) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                    flag = true;
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    flag = true;
                } catch (TimeoutException e) {
                    Logger.w(TAG, "");
                }
            }
            if (flag) {
                Logger.v(TAG, "");
                break;
            }
        }
        return this.waitForFutures(grsResponse);
    }

    private void addQueryUrl(String suffix, String hostUrl) {
        StringBuilder sb = MiscHelpers.newBuilder2(hostUrl, suffix);
        // The parameter string includes the local country; when it is empty, neither the separator
        // nor any parameters are appended.
        String queryUrlParams = baseInfo.getGrsReqParamJoint(false, false, this.getLocalCountry(), this.context);
        if (!TextUtils.isEmpty(queryUrlParams)) {
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(queryUrlParams);
        }

        queryUrls.add(sb.toString());
    }

    private GrsResponse waitForFutures(GrsResponse response) {
        Iterator<Entry<String, Future<GrsResponse>>> it = this.futures.entrySet().iterator();

        while (it.hasNext()) {
            // Checked before each entry, so a usable response passed in skips all waiting;
            // otherwise each pending future gets up to 40000 ms, in map iteration order.
            if (null != response && (response.isOk() || response.isNotModified())) {
                break;
            }

            Entry<String, Future<GrsResponse>> entry = it.next();

            try {
                // Any completed result overwrites response, even a failing one; after an exception
                // the previous value is kept.
                response = entry.getValue().get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                // A future that has not finished within the wait is cancelled with interruption
                // rather than left running.
                if (!entry.getValue().isCancelled()) {
                    entry.getValue().cancel(true);
                }
            }
        }

        return response;
    }

    private void loadConfig() {
        ServiceConfig config = ServiceConfigLoader.getConfig(this.context);
        if (null == config) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        } else {
            this.onConfigLoaded(config);
            List<String> services = config.getServices();
            if (null != services && services.size() > 0) {
                // More than 10 services makes the constructor itself throw.
                if (services.size() > 10) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }

                String suffix = config.getSuffix();
                String protocol;
                if (services.size() > 0) {
                    for (int i = 0; i < services.size(); ++i) {
                        protocol = services.get(i);
                        // Only services starting with the expected prefix become query URLs; the
                        // others are logged and skipped.
                        if (!protocol.startsWith(StringDecoder._se_v1("").intern())) {
                            Logger.w(TAG, StringDecoder._se_v1("").intern());
                        } else {
                            this.addQueryUrl(suffix, protocol);
                        }
                    }
                }

                Logger.v(TAG, StringDecoder._se_v1("").intern(), new Object[]{this.queryUrls});
            } else {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
            }
        }
    }

    private void loadCachedValue() {
        String uniqueCode = this.baseInfo.getGrsParasKey(true, true, this.context);
        // The lookup key is the parameter key plus a fixed suffix; an absent entry yields the
        // default "".
        this.cachedValue = this.query.getCache().getString(uniqueCode + StringDecoder._se_v1("").intern(), "");
    }

    private String getLocalCountry() {
        // The country stays "" when either the manager or its local config is missing.
        LocalConfigManager configManager = LocalConfigManager.a(this.context.getPackageName());
        LocalConfig localConfig = null;
        if (null != configManager) {
            localConfig = configManager.a();
        }

        String country = "";
        if (null != localConfig) {
            country = localConfig.getCountry();
            Logger.v(TAG, StringDecoder._se_v1("").intern(), new Object[]{country});
        }

        return country;
    }

    public GrsResponse query(ExecutorService service, String requestId, GrsStore callback) {
        if (this.queryUrls.isEmpty()) {
            return null;
        }
        long startTime = SystemClock.elapsedRealtime();
        GrsResponse response = this.selectResponse(service, this.queryUrls, requestId, callback);
        // A null response is logged with status 0.
        int statusCode = null == response ? 0 : response.getStatusCode();
        Logger.i(TAG, StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(statusCode)});
        long delay = SystemClock.elapsedRealtime() - startTime;
        // A copy is reported so that clearing the list afterwards cannot affect the report;
        // reportArray is the same array on every call.
        GrsReporter.report(new ArrayList<>(this.responses), delay, this.reportArray, this.context);
        this.responses.clear();
        return response;
    }

    @Override
    public String getCachedValue() {
        return this.cachedValue;
    }

    /**
     * Called from loadConfig during construction, before any URLs are built, so an override runs
     * before a subclass's own fields are initialised.
     */
    public void onConfigLoaded(ServiceConfig config) {
    }

    @Override
    public synchronized void onResponse(GrsResponse response) {
        this.responses.add(response);
        if (null != this.selected && (this.selected.isOk() || this.selected.isNotModified())) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        } else if (response.isServiceUnavailable()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            // A service-unavailable reply stores a cache entry holding the reply's max age and the
            // current elapsed time, under the same parameter key used for the cached value.
            ResponseCacheStore.put(baseInfo.getGrsParasKey(true, true, this.context), new ResponseCacheStore.CacheEntry(response.getMaxAgeMillis(), SystemClock.elapsedRealtime()));
        } else {
            if (response.isNotModified()) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            }

            if (!response.isOk() && !response.isNotModified()) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
            } else {
                // The first OK or not-modified response wins and is saved through query.save
                // before the competing tasks are stopped.
                this.selected = response;
                this.query.save(this.baseInfo, response, this.context, this.serviceSet);
                Iterator<Entry<String, Future<GrsResponse>>> it = this.futures.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, Future<GrsResponse>> entry = it.next();
                    // Every other future whose URL differs from the winning response's URL and is
                    // not already cancelled is cancelled, which makes waitForFutures skip it.
                    if (!entry.getKey().equals(response.getUrl()) && !entry.getValue().isCancelled()) {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                        entry.getValue().cancel(true);
                    }
                }
            }
        }
    }
}
