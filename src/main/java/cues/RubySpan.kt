/*
 * Holds ruby text with an int position, and defines the base-36 keys "0" and "1" for those two
 * fields.
 */
package cues

import androidx.media3.common.util.Util

class RubySpan(@JvmField val rubyText: String, @JvmField val position: Int) {
    companion object {
        @JvmField val FIELD_TEXT: String = Util.intToStringMaxRadix(0)
        @JvmField val FIELD_POSITION: String = Util.intToStringMaxRadix(1)
    }
}
