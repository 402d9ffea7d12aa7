/*
 * Compares two media lists for DiffUtil when the shown list begins with cameraOffset extra slots
 * ahead of the media. Both sizes include those slots, and positions past them shift back by
 * cameraOffset before either list is indexed.
 */
package mediadiff

import androidx.recyclerview.widget.DiffUtil
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel

class MediaDiffCallback(
    private val cameraOffset: Int,
    private val oldList: List<AlbumMediaModel>,
    private val newList: List<AlbumMediaModel>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size + cameraOffset

    override fun getNewListSize(): Int = newList.size + cameraOffset

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition < cameraOffset || newItemPosition < cameraOffset) {
            // A slot inside the offset matches only another such slot: with cameraOffset 1, old 0
            // and new 0 match, but old 0 and new 3 do not.
            return oldItemPosition < cameraOffset && newItemPosition < cameraOffset
        }
        return oldList[oldItemPosition - cameraOffset].id == newList[newItemPosition - cameraOffset].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil calls this only after areItemsTheSame returns true, so an old slot here implies
        // a new slot too; media items compare with ==.
        if (oldItemPosition < cameraOffset) return true
        return oldList[oldItemPosition - cameraOffset] == newList[newItemPosition - cameraOffset]
    }
}
