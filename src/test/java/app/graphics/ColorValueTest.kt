/*
 * Checks the range checks of ColorValue and UnitFloat.
 */
package app.graphics

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorValueTest {
    @Test
    fun colourStyleRefusesTheUnspecifiedColourAndAlignmentRatiosOutsideTheirRange() {
        // Color.pack builds a packed long colour with alpha 0.5, which ColorValue reads back
        // within 0.01.
        val halfRed = Color.pack(1f, 0f, 0f, 0.5f)
        assertEquals(0.5f, ColorValue(halfRed).alpha, 0.01f)
        // ColorValue refuses 16L, while UnitFloat accepts -1 but refuses 1.5.
        assertThrows(IllegalArgumentException::class.java) { ColorValue(16L) }
        UnitFloat.validate(-1f)
        assertThrows(IllegalArgumentException::class.java) { UnitFloat.validate(1.5f) }
    }
}
