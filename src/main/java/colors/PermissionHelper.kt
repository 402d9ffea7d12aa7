/*
 * Loads a ColorStateList resource through ContextCompat; the result is nullable.
 */
package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

object PermissionHelper {
    @JvmStatic
    fun loadColorStateList(context: Context, resId: Int): ColorStateList? = ContextCompat.getColorStateList(context, resId)
}
