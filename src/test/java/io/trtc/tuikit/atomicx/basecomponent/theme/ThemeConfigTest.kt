/*
 * Checks that a ThemeConfig keeps its mode and color when it goes through a Bundle written into a
 * Parcel and read back, both with a color string and with a null color, comparing the results by
 * equality.
 */
package io.trtc.tuikit.atomicx.basecomponent.theme

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeConfigTest {
    @Test
    fun themeTravelsThroughABundleParcel() {
        val parcel = Parcel.obtain()
        Bundle().apply {
            putParcelable("theme", ThemeConfig(ThemeMode.DARK, "#FF0066"))
            putParcelable("plain", ThemeConfig(ThemeMode.SYSTEM, null))
        }.writeToParcel(parcel, 0)
        // Writing leaves the parcel positioned at the end of its data, so it must be rewound
        // before the Bundle can be read.
        parcel.setDataPosition(0)
        // The class loader passed here is what the Bundle uses to find ThemeConfig when it
        // unparcels the two values.
        val bundle = parcel.readBundle(ThemeConfig::class.java.classLoader)!!
        parcel.recycle()
        assertEquals(ThemeConfig(ThemeMode.DARK, "#FF0066"), bundle.getParcelable("theme", ThemeConfig::class.java))
        assertEquals(ThemeConfig(ThemeMode.SYSTEM, null), bundle.getParcelable("plain", ThemeConfig::class.java))
    }
}
