/*
 * RecyclerView adapter for full-size media previews that picks a video page or a zoomable image
 * page for each item. Binding loads the item's edited bitmap when present, else its uri, through
 * Glide into the page or its cover. Video pages are kept in previews from bind until recycle.
 */
package thumbnail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.thumbnail.VideoPreview
import app.album.thumbnail.ZoomImageView
import com.bumptech.glide.Glide
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType

class PreviewPagerAdapter(var items: List<AlbumMediaModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the video pages that are bound and not yet recycled, because bind adds to it and
     * recycle removes from it.
     */
    val previews = mutableSetOf<VideoPreview>()

    /**
     * VIDEO items get VIDEO_PAGE and every other type gets IMAGE_PAGE, which decides the page
     * class created below.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].type == ElneTiaMediaType.VIDEO) VIDEO_PAGE else IMAGE_PAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val page: View = if (viewType == VIDEO_PAGE) VideoPreview(parent.context) else ZoomImageView(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        // Anonymous holder; the page view carries all per-item state, so the holder stores nothing
        // else.
        return object : RecyclerView.ViewHolder(page) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = items[position]
        val page = holder.itemView
        if (page is VideoPreview) {
            // A reused page may still show the previous item, so it is released before it takes
            // the new uri and image.
            page.release()
            page.videoUri = media.uri
            Glide.with(page).load(media.editedBitmap ?: media.uri).into(page.coverView)
            previews.add(page)
        } else if (page is ZoomImageView) {
            page.release()
            Glide.with(page).load(media.editedBitmap ?: media.uri).into(page)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val page = holder.itemView
        if (page is VideoPreview) {
            // Releases the page and drops it from previews, so the set never keeps a recycled
            // page.
            page.release()
            previews.remove(page)
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val IMAGE_PAGE = 0
        private const val VIDEO_PAGE = 1
    }
}
