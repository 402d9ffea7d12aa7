/*
 * Checks that values written through one storage instance, including a 64-bit number, can be read
 * back through a second instance with a different id after the first is destroyed. It also checks
 * that a null key is ignored on write and falls back to the default on read.
 */
package com.tencent.cloud.tuikit.engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.cloud.tuikit.engine.common.ContextProvider;
import com.tencent.cloud.tuikit.engine.impl.call.PlatformBroadcastReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
    @Test
    public void valuesOutliveTheStorageThatWroteThem() {
        // Registers the context provider under the authority shared with the broadcast receiver
        // test before either storage is built.
        Robolectric.setupContentProvider(ContextProvider.class, PlatformBroadcastReceiverTest.AUTHORITY);
        LocalStorage writer = new LocalStorage(1L);
        writer.setString("room", "r-1");
        writer.setBool("muted", true);
        writer.setUInt64("joined", 1234567890123L);
        // A null key must neither store anything nor throw.
        writer.setString(null, "ignored");
        writer.destroy();

        LocalStorage reader = new LocalStorage(2L);
        assertEquals("r-1", reader.getString("room", null));
        assertTrue(reader.getBool("muted", false));
        assertEquals(1234567890123L, reader.getUInt64("joined", 0L));
        assertEquals("fallback", reader.getString(null, "fallback"));
        reader.removeKey("room");
        // Removing one key leaves the other keys in place.
        assertFalse(reader.isKeyExists("room"));
        assertTrue(reader.isKeyExists("muted"));
    }
}
