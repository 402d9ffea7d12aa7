/*
 * Abstract Drawable base that adds nothing, for animated subclasses.
 */
package animated

import android.graphics.drawable.Drawable

abstract class AnimatedDrawable : Drawable()
