/*
 * Loads a font resource as a Typeface in the requested style and tells an optional callback the
 * outcome. A RuntimeException while creating the font becomes a null return and failure code -3.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import widgets.FontLoadCallback

object FontResources {
    @JvmStatic
    fun loadFont(
        context: Context,
        resId: Int,
        value: TypedValue,
        style: Int,
        callback: FontLoadCallback?,
        isRequestFromLayoutInflator: Boolean,
        isCachedOnly: Boolean,
    ): Typeface? {
        // This call sits outside the try, so an unknown resource id throws to the caller without
        // any callback.
        context.resources.getValue(resId, value, true)
        val typeface = try {
            Typeface.create(context.resources.getFont(resId), style)
        } catch (e: RuntimeException) {
            null
        }
        if (typeface != null) {
            callback?.onFontRetrieved(typeface)
        } else {
            callback?.onFontRetrievalFailed(-3)
        }
        return typeface
    }
}
