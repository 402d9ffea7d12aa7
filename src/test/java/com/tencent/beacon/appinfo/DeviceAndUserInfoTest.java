/*
 * Checks that the device GUID is generated once and then reused. It also checks that user settings
 * are stored and that the first user set is announced on the shared event bus. setUp points the
 * shared context at the test application and clears the shared preferences, so each test starts
 * with no stored GUID or user.
 */
package com.tencent.beacon.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.beacon.a.a.EventBus;
import com.tencent.beacon.base.store.PrefsStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceAndUserInfoTest {
    @Before
    public void setUp() {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        PrefsStore.getPreferences().edit().clear().commit();
    }

    @Test
    public void guidIsCreatedOnceAndKept() {
        DeviceInfo info = DeviceInfo.getInstance();
        info.loadOrCreateGuid();
        String guid = info.getGuid();
        // 36 characters is the length of a hyphenated UUID string; a second load must keep the
        // same value instead of generating another.
        assertEquals(36, guid.length());
        info.loadOrCreateGuid();
        assertEquals(guid, info.getGuid());
    }

    @Test
    public void userInfoIsKeptAndTheFirstUserIsAnnounced() throws Exception {
        // The code-13 listener is registered before the user is set so the announcement can't be
        // missed; the list is copy-on-write because the event may arrive on another thread.
        List<Integer> events = new CopyOnWriteArrayList<>();
        EventBus.a().a(13, event -> events.add(event.a));
        BeaconUserManager.setUserInfo("user-1", "key-1");
        assertEquals("user-1", BeaconUserManager.getUserId());
        assertEquals("key-1", BeaconUserManager.getChannelId());
        assertTrue(BeaconUserManager.getUserInfo().containsValue("key-1"));
        // Polls every 20 ms for at most 1500 rounds, about 30 seconds, and stops as soon as an
        // event arrives.
        for (int i = 0; i < 1500 && events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(13), events);

        // "123" is expected to be refused, leaving a different id, while "20001" is accepted and
        // read back unchanged.
        AppInfoHelper.setAppId("123");
        assertFalse("123".equals(AppInfoHelper.getAppId()));
        AppInfoHelper.setAppId("20001");
        assertEquals("20001", AppInfoHelper.getAppId());
    }
}
