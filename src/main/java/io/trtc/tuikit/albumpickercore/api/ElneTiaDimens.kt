/*
 * Converts a value in a TypedValue unit to pixels; for example, 10 dp at density 2 gives 20.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.util.TypedValue

object ElneTiaDimens {
    @JvmStatic
    fun dimension(context: Context, unitName: String, unit: Int, value: Number): Float {
        return TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics)
    }
}
