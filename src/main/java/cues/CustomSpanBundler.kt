/*
 * Packs a span's start, end and flags within a Spanned, plus a caller-chosen type and optional
 * parameters, into a Bundle under the base-36 keys "0" to "4".
 */
package cues

import android.os.Bundle
import android.text.Spanned
import androidx.media3.common.util.Util

object CustomSpanBundler {
    @JvmField val FIELD_START_INDEX: String = Util.intToStringMaxRadix(0)
    @JvmField val FIELD_END_INDEX: String = Util.intToStringMaxRadix(1)
    @JvmField val FIELD_FLAGS: String = Util.intToStringMaxRadix(2)
    @JvmField val FIELD_TYPE: String = Util.intToStringMaxRadix(3)
    @JvmField val FIELD_PARAMS: String = Util.intToStringMaxRadix(4)

    @JvmStatic
    fun bundleCustomSpan(spanned: Spanned, span: Any, spanType: Int, params: Bundle?): Bundle {
        val bundle = Bundle()
        // For a span that isn't attached to spanned, getSpanStart and getSpanEnd return -1 and
        // getSpanFlags returns 0, and those values are stored as they are.
        bundle.putInt(FIELD_START_INDEX, spanned.getSpanStart(span))
        bundle.putInt(FIELD_END_INDEX, spanned.getSpanEnd(span))
        bundle.putInt(FIELD_FLAGS, spanned.getSpanFlags(span))
        bundle.putInt(FIELD_TYPE, spanType)
        if (params != null) {
            bundle.putBundle(FIELD_PARAMS, params)
        }
        return bundle
    }
}
