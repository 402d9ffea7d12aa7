/*
 * Checks that the DRM capability cache loads supported types from shared preferences and leaves
 * out types disabled beforehand. The cache is used only through static methods, and disableDrmType
 * is called before load here. The test also checks that the stored set itself is left as it was.
 */
package com.tencent.thumbplayer.tcmedia.adapter.capability.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrmCapabilityCacheTest {

    @Test
    public void storedTypesLoadWithoutTheDisabledOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Preference file and key names are hidden strings, "" at run time.
        SharedPreferences preferences = app.getSharedPreferences("", 0);
        // commit writes synchronously, so load sees the stored set of "1" and "2".
        preferences.edit().putStringSet("", new HashSet<>(Arrays.asList("1", "2"))).commit();

        DrmCapabilityCache.disableDrmType(2);
        DrmCapabilityCache.load(app);

        assertTrue(DrmCapabilityCache.isDrmTypeSupported(1));
        assertFalse(DrmCapabilityCache.isDrmTypeSupported(2));
        // -1 was never stored, so it reads as unsupported.
        assertFalse(DrmCapabilityCache.isDrmTypeSupported(-1));
        assertArrayEquals(new int[]{1}, DrmCapabilityCache.getSupportedDrmTypes());
        // The stored set still holds type 2, so disabling filters only what was loaded and does
        // not change the preferences.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), preferences.getStringSet("", null));
    }
}
