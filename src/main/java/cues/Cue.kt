/*
 * Declares the string keys for a cue's fields and passes all eighteen constructor arguments
 * unchanged to CueBundle. Each key comes from Util.intToStringMaxRadix, which writes the number in
 * base 36, so keys 0 to 9 are single digits and 10 to 19 become "a" to "j".
 */
package cues

import android.graphics.Bitmap
import android.text.Layout
import androidx.media3.common.util.Util
import captions.CueBundle

class Cue(
    text: CharSequence?,
    textAlignment: Layout.Alignment?,
    multiRowAlignment: Layout.Alignment?,
    bitmap: Bitmap?,
    line: Float,
    lineType: Int,
    lineAnchor: Int,
    position: Float,
    positionAnchor: Int,
    textSizeType: Int,
    textSize: Float,
    size: Float,
    bitmapHeight: Float,
    windowColorSet: Boolean,
    windowColor: Int,
    verticalType: Int,
    shearDegrees: Float,
    zIndex: Int,
) : CueBundle(
    text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor,
    textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees, zIndex,
) {
    /**
     * The key numbers 0 to 19 are each used once, so no two fields share a key. Their order
     * differs from the constructor's: windowColorSet comes before windowColor there, but here
     * windowColor is 13 and windowColorSet is 14.
     */
    companion object {
        @JvmField val FIELD_TEXT: String = Util.intToStringMaxRadix(0)
        @JvmField val FIELD_TEXT_ALIGNMENT: String = Util.intToStringMaxRadix(1)
        @JvmField val FIELD_MULTI_ROW_ALIGNMENT: String = Util.intToStringMaxRadix(2)
        @JvmField val FIELD_BITMAP_PARCELABLE: String = Util.intToStringMaxRadix(3)
        @JvmField val FIELD_LINE: String = Util.intToStringMaxRadix(4)
        @JvmField val FIELD_LINE_TYPE: String = Util.intToStringMaxRadix(5)
        @JvmField val FIELD_LINE_ANCHOR: String = Util.intToStringMaxRadix(6)
        @JvmField val FIELD_POSITION: String = Util.intToStringMaxRadix(7)
        @JvmField val FIELD_POSITION_ANCHOR: String = Util.intToStringMaxRadix(8)
        @JvmField val FIELD_TEXT_SIZE_TYPE: String = Util.intToStringMaxRadix(9)
        /**
         * 10 in base 36 is "a", the first key that is a letter rather than a digit.
         */
        @JvmField val FIELD_TEXT_SIZE: String = Util.intToStringMaxRadix(10)
        @JvmField val FIELD_SIZE: String = Util.intToStringMaxRadix(11)
        @JvmField val FIELD_BITMAP_HEIGHT: String = Util.intToStringMaxRadix(12)
        @JvmField val FIELD_WINDOW_COLOR: String = Util.intToStringMaxRadix(13)
        @JvmField val FIELD_WINDOW_COLOR_SET: String = Util.intToStringMaxRadix(14)
        @JvmField val FIELD_VERTICAL_TYPE: String = Util.intToStringMaxRadix(15)
        @JvmField val FIELD_SHEAR_DEGREES: String = Util.intToStringMaxRadix(16)
        /**
         * Custom spans and bitmap bytes have keys here, although the constructor takes no
         * parameter with either name.
         */
        @JvmField val FIELD_CUSTOM_SPANS: String = Util.intToStringMaxRadix(17)
        @JvmField val FIELD_BITMAP_BYTES: String = Util.intToStringMaxRadix(18)
        @JvmField val FIELD_Z_INDEX: String = Util.intToStringMaxRadix(19)
    }
}
