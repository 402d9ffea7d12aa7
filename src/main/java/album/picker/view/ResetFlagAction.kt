/*
 * A callback that only clears the overlay's isAnimating flag and leaves its views as they are.
 */
package album.picker.view

import kotlin.jvm.internal.Lambda

class ResetFlagAction(@JvmField val owner: AlbumListOverlay) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        owner.isAnimating = false
    }
}
