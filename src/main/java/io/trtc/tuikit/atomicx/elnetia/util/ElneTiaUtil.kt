/*
 * Converts dp to whole pixels using the display density, truncating; 24 dp at density 2.0 gives
 * 48.
 */
package io.trtc.tuikit.atomicx.elnetia.util

import android.content.Context
import android.util.TypedValue

object ElneTiaUtil {
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
