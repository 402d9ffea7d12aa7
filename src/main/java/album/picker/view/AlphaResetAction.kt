/*
 * A zero-argument callback that ends an overlay animation. It makes the container fully
 * transparent, returns the list to zero vertical translation, and clears the owner's isAnimating
 * flag.
 */
package album.picker.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

class AlphaResetAction(
    @JvmField val container: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val owner: AlbumListOverlay
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        container.alpha = 0f
        recyclerView.setTranslationY(0f)
        owner.isAnimating = false
    }
}
