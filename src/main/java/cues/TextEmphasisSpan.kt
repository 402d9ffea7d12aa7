/*
 * Holds three fixed ints, markShape, markFill and position, and defines the keys "0", "1" and "2"
 * for them through intToStringMaxRadix.
 */
package cues

import androidx.media3.common.util.Util

class TextEmphasisSpan(@JvmField val markShape: Int, @JvmField val markFill: Int, @JvmField val position: Int) {
    companion object {
        @JvmField val FIELD_MARK_SHAPE: String = Util.intToStringMaxRadix(0)
        @JvmField val FIELD_MARK_FILL: String = Util.intToStringMaxRadix(1)
        @JvmField val FIELD_POSITION: String = Util.intToStringMaxRadix(2)
    }
}
