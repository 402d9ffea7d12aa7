/*
 * Runs a service query either on the caller's thread with a bounded wait or on a shared pool with
 * a listener callback. fetch builds a key from the base info. Under one lock it then either joins
 * a still valid pending request for that key, returns null when the network is down or a fresh
 * cache entry exists, or submits a QueryRunner job and records it in the pending map. It then
 * waits up to the timeout on the chosen future and turns every exception into null. fetchAsync
 * runs fetch on the pool and passes the result to deliver, and clearPending drops a key so the
 * next fetch starts a new job.
 */
package com.huawei.hms.framework.network.grs.data;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.ResponseListener;
import com.huawei.hms.framework.network.grs.config.ServiceConfigLoader;
import com.huawei.hms.framework.network.grs.report.PackageServiceSet;
import com.huawei.hms.framework.network.grs.data.report.PendingRequest;
import com.huawei.hms.framework.network.grs.data.report.ServiceConfig;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.store.GrsStore;
import com.huawei.hms.framework.network.grs.util.ResponseCacheStore;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GrsManager {
    /**
     * Static and shared by all instances; the same pool is handed to each QueryRunner through
     * getExecutor.
     */
    private static final ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("").intern());
    /**
     * Static, so requests with the same key are shared across every GrsManager instance; an entry
     * stays until clearPending removes it or a later fetch overwrites an invalid one.
     */
    private static final Map<String, PendingRequest> pending = new ConcurrentHashMap(16);
    /**
     * Guards the whole check-then-submit sequence in fetch and the removal in clearPending; the
     * concurrent map alone would not stop two threads from both missing the key and submitting
     * duplicate jobs.
     */
    private static final Object lock = new Object();
    private GrsQuery query;

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * A null response is sent to onFailure; fetch returns null when offline, when a fresh cache
     * entry exists, on timeout and on any failure. With no listener the result is dropped.
     */
    private void deliver(final GrsResponse grsResponse, final ResponseListener listener) {
        if (listener != null) {
            final String tag = StringDecoder._se_v1("").intern();
            if (grsResponse == null) {
                Logger.v(tag,
                    StringDecoder._se_v1("").intern());
                listener.onFailure();
                return;
            }
            Logger.v(tag,
                StringDecoder._se_v1("").intern());
            listener.onSuccess(grsResponse);
        }
    }

    public GrsResponse fetch(final PackageServiceSet packageServiceSet, final String serviceName, final GrsStore store,
        int timeout) {
        final String message = StringDecoder._se_v1("").intern() + serviceName;
        Logger.d(StringDecoder._se_v1("").intern(), message);
        // This key indexes both the response cache and the pending map, so calls with equal base
        // info and context share one job.
        String grsParasKey = packageServiceSet.getBaseInfo().getGrsParasKey(true, true, packageServiceSet.getContext());
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + grsParasKey);
        Future future;
        synchronized (lock) {
            if (!NetworkUtil.isNetworkAvailable(packageServiceSet.getContext())) {
                return null;
            }
            ResponseCacheStore.CacheEntry cacheEntry = ResponseCacheStore.get(grsParasKey);
            Map<String, PendingRequest> map = pending;
            PendingRequest pendingRequest = map.get(grsParasKey);
            final String paramsKey = grsParasKey;
            // A still valid request for the same parameters is shared instead of starting a new one.
            if (pendingRequest != null && pendingRequest.isValid()) {
                future = pendingRequest.getFuture();
            } else if (cacheEntry != null && cacheEntry.isFresh()) {
                return null;
            } else {
                Logger.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
                // The job reads this.query when it runs, not when it is submitted, so a setQuery
                // call made before the job starts takes effect.
                Future<GrsResponse> submit = executor.submit(new Callable<GrsResponse>() {
                    @Override
                    public GrsResponse call() {
                        return new QueryRunner(packageServiceSet, GrsManager.this.query)
                            .query(GrsManager.getExecutor(), serviceName, store);
                    }
                });
                // Recorded while the lock is still held, so a concurrent fetch for the same key
                // finds it and joins instead of submitting again.
                map.put(paramsKey, new PendingRequest(submit));
                future = submit;
            }
        }
        // -1 selects the configured timeout and falls back to 10 seconds when no config loads; for
        // example, fetch(..., -1) with no config waits at most 10 s.
        if (timeout == -1) {
            ServiceConfig config = ServiceConfigLoader.getConfig(packageServiceSet.getContext());
            timeout = config != null ? config.getTimeout() : 10;
        }
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), Integer.valueOf(timeout));
        try {
            // A timeout ends only this wait; the future is not cancelled, so the job keeps
            // running.
            return (GrsResponse) future.get((long) timeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        } catch (TimeoutException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        } catch (Exception e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    public void setQuery(GrsQuery grsQuery) {
        this.query = grsQuery;
    }

    public void fetchAsync(final PackageServiceSet packageServiceSet, final ResponseListener listener,
        final String serviceName, final GrsStore store, final int timeout) {
        // Returns at once, and the listener is called on a pool thread rather than the caller's
        // thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GrsManager grsManager = GrsManager.this;
                grsManager.deliver(grsManager.fetch(packageServiceSet, serviceName, store, timeout), listener);
            }
        });
    }

    /**
     * Takes the same lock as fetch, so a removal cannot interleave with a check-and-submit for
     * that key.
     */
    public void clearPending(String key) {
        synchronized (lock) {
            pending.remove(key);
        }
    }
}
