/*
 * Saving a ColorUtils with CodecTable.longMapperPair and restoring it through the reducer must
 * give back the same packed long. For the value 16 the saved form must be false.
 */
package codec

import app.canvas.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class CodecTableTest {

    @Test
    fun colourSavedAndRestoredIsTheSameColour() {
        val saver = CodecTable.longMapperPair
        for (packed in longArrayOf(0xff3366ccL shl 32, 16L)) {
            val saved = saver.check(null, ColorUtils(packed))
            assertEquals(packed, (saver.reducer.invoke(saved) as ColorUtils).value)
        }
        assertEquals(false, saver.check(null, ColorUtils(16L)))
    }
}
