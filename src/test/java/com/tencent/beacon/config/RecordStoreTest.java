/*
 * Expects the daily request counter to answer false on its first call after the preferences are
 * cleared. The second call is expected to throw ClassCastException because the value it reads back
 * is not an int.
 */
package com.tencent.beacon.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.store.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordStoreTest {
    @Test
    public void theDailyRequestCountSharesItsHiddenKeyWithTheVersion() {
        // Setting the shared context and clearing preferences first means the first call starts
        // with no stored count.
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        PrefsStore.getPreferences().edit().clear().commit();
        assertFalse(RecordStore.checkAndIncrementCount());
        // The count (an int) and the cached app version (a string) are both stored under the hidden key "".
        assertThrows(ClassCastException.class, RecordStore::checkAndIncrementCount);
    }
}
