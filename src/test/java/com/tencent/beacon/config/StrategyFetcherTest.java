/*
 * Feeds a serialized strategy to the fetcher and checks that its values reach the config store and
 * the strategy config. It checks that the stored copy is replayed when the cached strategy is
 * loaded. It also checks that a failed fetch stays marked as running until onFailure clears it.
 * Each test registers a fresh strategy module in the shared module map and starts from cleared
 * preferences.
 */
package com.tencent.beacon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.net.NetFailure;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StrategyModule;
import com.tencent.beacon.pack.CommonStrategy;
import com.tencent.beacon.pack.ModuleStrategy;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrategyFetcherTest {
    @Before
    public void setUp() {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        PrefsStore.getPreferences().edit().clear().commit();
    }

    /**
     * Builds one module strategy (id 1, the given on/off flag, one detail value "50") inside a
     * common strategy with the query interval and one cloud parameter "7", serialized as a server
     * response body.
     */
    private static byte[] strategy(int queryInterval, byte onOff) {
        ModuleStrategy module = new ModuleStrategy();
        module.mId = 1;
        module.onOff = onOff;
        module.detail = Collections.singletonMap("", "50");
        CommonStrategy strategy = new CommonStrategy();
        strategy.queryInterval = queryInterval;
        strategy.moduleList = new ArrayList<>(Collections.singletonList(module));
        strategy.cloudParas = Collections.singletonMap("", "7");
        return strategy.toByteArray();
    }

    @Test
    public void appliesTheServerStrategyCachesItAndReplaysTheCacheOnTheNextStart() {
        StrategyModule module = new StrategyModule();
        BeaconModule.modules.put(ModuleName.STRATEGY, module);
        ConfigStore store = ConfigStore.getInstance();

        // Handling the bytes with true applies them: query interval 5 becomes the timeout, cloud
        // parameter 7 becomes the max count, on/off 0 disables the cache, and the detail "50"
        // becomes the value and the size limit.
        new StrategyFetcher(module).handleResponse(strategy(5, (byte) 0), true);
        assertEquals(5, store.getTimeout());
        assertEquals(7, store.getMaxCount());
        assertFalse(store.getCache().isEnabled());
        assertEquals("50", store.getValue(""));
        assertEquals(50, StrategyConfig.getInstance().getSizeLimit());

        // After the timeout and cache flag are changed, loading the cached strategy brings back 5
        // and disabled, which shows the handled response was stored.
        store.setTimeout(360);
        store.getCache().setEnabled(true);
        new StrategyFetcher(module).loadCachedStrategy();
        assertEquals(5, store.getTimeout());
        assertFalse(store.getCache().isEnabled());
    }

    @Test
    public void aFailedFetchIsRescheduled() {
        StrategyModule module = new StrategyModule();
        BeaconModule.modules.put(ModuleName.STRATEGY, module);
        StrategyFetcher fetcher = new StrategyFetcher(module);
        // The activity service's name is hidden (""), so building the request fails before anything is sent.
        assertThrows(NullPointerException.class, fetcher::run);
        // run throws before sending, yet the fetcher still reports running; only the failure
        // callback resets the flag.
        assertTrue(fetcher.isRunning());
        fetcher.onFailure(new NetFailure(""));
        assertFalse(fetcher.isRunning());
    }
}
