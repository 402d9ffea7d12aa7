/*
 * Holds strategy state. init loads the cached strategy synchronously, then posts a StrategyFetcher
 * that is given this module to TaskScheduler. requestDone is volatile, so a value set from one
 * thread is seen by readers on other threads.
 */
package com.tencent.beacon.module;

import android.content.Context;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.config.ConfigStore;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.config.StrategyFetcher;
import com.tencent.beacon.errorreport.TaskScheduler;

public class StrategyModule extends BeaconModule {
    private volatile boolean requestDone;

    @Override
    public void init(Context context) {
        BeaconContext.getInstance().setContext(context);
        modules.put(ModuleName.STRATEGY, this);
        StrategyFetcher fetcher = new StrategyFetcher(this);
        fetcher.loadCachedStrategy();
        TaskScheduler.getInstance().post(fetcher);
    }

    public StrategyConfig getConfig() {
        return StrategyConfig.getInstance();
    }

    public ConfigStore getState() {
        return ConfigStore.getInstance();
    }

    public void setRequestDone(boolean requestDone) {
        this.requestDone = requestDone;
    }

    public boolean isRequestDone() {
        return requestDone;
    }
}
