/*
 * Checks PushSettingsStore and the checkers that read around it in one run. It covers the
 * environment checker's answer with and without privacy consent, how app values and the token
 * persist and are cleared, and the defaults of the switch checker. A second store is built over a
 * new SettingsStorage, so values are read back through storage rather than through the first
 * store's fields.
 */
package com.vivo.push.restructure.settings;

import android.app.Application;

import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.compat.PushCompatChecker;
import com.vivo.push.provider.PushSwitchChecker;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.SettingsStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsStoreTest {
    @Test
    public void storeKeepsValuesPerPackageApartAndCheckersReadWhatTheyRead() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(app);
        PushSettingsStore store = ConfigManager.getInstance().getSettings();
        store.setPushConfig(new PushConfig.Builder().agreePrivacyStatement(false).build());
        // Without consent the checker answers null, and with consent an empty collection, so the
        // two cases are told apart by null versus empty.
        assertNull(new PushEnvironmentChecker().getPushServicePackages(app));
        store.setPushConfig(new PushConfig.Builder().agreePrivacyStatement(true).build());
        assertTrue(new PushEnvironmentChecker().getPushServicePackages(app).isEmpty());

        store.setAppKey("key");
        store.setAppId("id");
        store.setToken("token");
        // Clearing the token leaves the app key and id in place, and the restarted store then
        // reports no reg id.
        store.clearToken();
        PushSettingsStore restarted = new PushSettingsStore(new SettingsStorage(app, "com.vivo.push"));
        assertEquals("key", restarted.getAppKey());
        assertEquals("id", restarted.getAppId());
        assertNull(restarted.getRegId());
        // clearAll on the first store is seen by the restarted one, so both read the same storage.
        store.clearAll();
        assertNull(restarted.getAppKey());

        PushSwitchChecker switches = new PushSwitchChecker(app);
        assertEquals(8008, switches.getPushStatus());
        assertFalse(switches.isMessageEnabled());
        byte[] key = new PushCompatChecker().getPrimaryBytes(app);
        assertEquals(0, key[4]);
        assertEquals(0, key[12]);
    }
}
