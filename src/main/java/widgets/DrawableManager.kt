/*
 * One shared instance, reached through get, loads drawables through ContextCompat.getDrawable.
 * resourceManager points back at that same instance, and failIfNotKnown does not change the
 * result.
 */
package widgets

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class DrawableManager private constructor() {
    @JvmField
    val resourceManager = this

    fun getDrawable(context: Context, resId: Int, failIfNotKnown: Boolean): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object {
        private val instance = DrawableManager()

        @JvmStatic
        fun get(): DrawableManager = instance
    }
}
