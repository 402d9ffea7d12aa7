/*
 * Builds a square-cell media grid for an album-picker RecyclerView, with an optional camera cell
 * at position 0. onCreateViewHolder builds each cell's view tree in code, sized by
 * computeItemWidth, and onBindViewHolder fills it from mediaList, shifting positions by one when
 * the camera cell is shown. Thumbnails are loaded through a ThumbnailLoader created on attach.
 * Each holder's load job is cancelled on recycle, and the loader's child jobs are cancelled on
 * detach. The payload overload of onBindViewHolder can refresh only the media content or only the
 * selection state, without a full rebind.
 */
package elnetia.grid

import album.compress.ThumbnailLoader
import album.picker.view.ClickHandler2
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.d_2
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.Job

class MediaGridAdapter(
    val showCameraItem: Boolean,
    val tapToSelect: Boolean,
    val listener: ElneTiaListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

     /**
      * Indexed by adapter position minus one when showCameraItem is true. Nothing in this class
      * notifies RecyclerView when this list changes, so callers must send the notify calls
      * themselves.
      */
     var mediaList: List<AlbumMediaModel> = emptyList()

     var selectedItems: List<SelectedMediaItem> = emptyList()

     /**
      * Public and nullable. If set before the adapter is attached, onAttachedToRecyclerView keeps
      * that instance instead of creating one.
      */
     var imageLoader: ThumbnailLoader? = null

    override fun getItemCount(): Int {
        // The camera cell adds one slot. For example, 10 media items with showCameraItem true give
        // 11 positions.
        return if (showCameraItem) mediaList.size + 1 else mediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the camera cell, and only when showCameraItem is true. Every
        // other position is a media cell.
        return if (showCameraItem && position == 0) {
            VIEW_TYPE_CAMERA
        } else {
            VIEW_TYPE_MEDIA
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The loader is created once and then kept through detach and reattach, because the detach
        // hook does not null it.
        if (imageLoader == null) {
            imageLoader = ThumbnailLoader(recyclerView.context)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // Cancel every child job of the loader's scope
        imageLoader?.scope?.coroutineContext?.get(Job)?.children?.forEach {
            it.cancel()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MediaViewHolder) {
            // Cancels any pending thumbnail load before the holder is reused, so a late result
            // cannot land in a cell that now shows a different item. The image is then reset to a
            // fixed drawable.
            holder.loadJob?.cancel()
            holder.loadJob = null
            holder.thumbnail.setImageResource(2131230860)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {

            holder.itemView.setOnClickListener(ClickHandler2(5, holder.adapter))
        } else if (holder is MediaViewHolder) {
            // Undoes the camera-cell shift. With the camera shown, position 5 maps to
            // mediaList[4]. Without it, position 5 maps to mediaList[5].
            val adjustedPosition = if (showCameraItem) position - 1 else position
            val media = mediaList[adjustedPosition]

            holder.bindMedia(media)

            // Video cells show the duration text and the overlay. All other types hide both, so a
            // recycled holder that last showed a video does not keep those views.
            if (media.type == ElneTiaMediaType.VIDEO) {
                holder.durationText.setVisibility(View.VISIBLE)
                holder.durationText.setText(d_2.c(media.duration))
                holder.overlay.setVisibility(View.VISIBLE)
            } else {
                holder.durationText.setVisibility(View.GONE)
                holder.overlay.setVisibility(View.GONE)
            }

            holder.updateSelection(media)

            // Both the whole cell and dimOverlay get a MediaClickListener. The mode number differs
            // per view and per setting: 0 and 1 when tapToSelect is true, 2 and 3 otherwise.
            if (holder.adapter.tapToSelect) {
                holder.itemView.setOnClickListener(MediaClickListener(
                    holder.adapter,
                    media,
                    0
                ))
                holder.dimOverlay.setOnClickListener(MediaClickListener(
                    holder.adapter,
                    media,
                    1
                ))
            } else {
                holder.itemView.setOnClickListener(MediaClickListener(
                    holder.adapter,
                    media,
                    2
                ))
                holder.dimOverlay.setOnClickListener(MediaClickListener(
                    holder.adapter,
                    media,
                    3
                ))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Camera holders have no partial update. They fall back to the base implementation, which
        // runs the full two-argument bind.
        if (holder !is MediaViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // An empty payload list means a full rebind was requested, so the full bind runs and the
        // listeners and video views are refreshed too.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Uses the same camera-cell shift as the full bind. A payload update only touches the
        // parts whose markers are present, and it leaves the click listeners and the video
        // duration or overlay visibility as the last full bind set them.
        val adjustedPosition = if (showCameraItem) position - 1 else position
        val media = mediaList[adjustedPosition]

        if (payloads.contains(StringDecoder._se_v1("").intern())) {
            holder.bindMedia(media)
        }

        if (payloads.contains(StringDecoder._se_v1("").intern())) {
            holder.updateSelection(media)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One value, computed once, is passed to every ElneTiaDimens.dimension call below.
        val conversionArg = StringDecoder._se_v1("").intern()

        if (viewType == VIEW_TYPE_CAMERA) {
            // The parent passed here is the RecyclerView, so computeItemWidth can read its
            // GridLayoutManager span count and current width.
            val itemWidth: Int = computeItemWidth(parent)

            val frameLayout = FrameLayout(parent.getContext())
            val params: RecyclerView.LayoutParams = RecyclerView.LayoutParams(itemWidth, itemWidth)
            frameLayout.setLayoutParams(params)
            frameLayout.setBackgroundColor(ElneTiaCoreTheme.getInstance(parent.getContext()).backgroundColorSecondary)

            // The camera button is a fixed-size icon centred in a square cell, tinted with the
            // theme text color.
            val buttonSize = ElneTiaDimens.dimension(parent.getContext(), conversionArg, 1, 32).toInt()
            val imageView = ImageView(parent.getContext())
            imageView.setImageResource(2131230843)
            imageView.setColorFilter(ElneTiaCoreTheme.getInstance(parent.getContext()).textColor)

            val lp = FrameLayout.LayoutParams(
                buttonSize,
                buttonSize
            )
            lp.gravity = Gravity.CENTER
            imageView.setLayoutParams(lp)

            frameLayout.addView(imageView)

            // The camera cell uses SectionViewHolder, which the full bind recognises and gives a
            // ClickHandler2 listener.
            return SectionViewHolder(this, frameLayout)
        } else {
            val itemWidth: Int = computeItemWidth(parent)

            // FrameLayout draws later children on top. The layer order is: thumbnail, bottom
            // gradient, badge, selection icon, transparent overlay, duration box, then overlay
            // icon.
            val frameLayout = FrameLayout(parent.getContext())
            val params: RecyclerView.LayoutParams = RecyclerView.LayoutParams(itemWidth, itemWidth)
            frameLayout.setLayoutParams(params)
            frameLayout.setBackgroundColor(ElneTiaCoreTheme.getInstance(parent.getContext()).backgroundColorSecondary)

            val imageView = ImageView(parent.getContext())
            imageView.setTag(StringDecoder._se_v1("").intern())
            val iparam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            imageView.setLayoutParams(iparam)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            frameLayout.addView(imageView)

            // The gradient strip spans the full width and is a quarter of the cell height. With a
            // 356 px cell it is 89 px tall. It starts hidden.
            val selectionBg = View(parent.getContext())
            selectionBg.setTag(StringDecoder._se_v1("").intern())
            val startColor = parent.getContext().getColor(2131099698)
            val endColor = parent.getContext().getColor(2131099697)
            val shape = PaintDrawable()
            shape.setShape(RectShape())
            val factory = GradientShaderFactory(startColor, endColor)
            shape.setShaderFactory(factory)
            selectionBg.setBackground(shape)
            selectionBg.setVisibility(View.GONE)
            val bgParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (itemWidth * 0.25f).toInt()
            )
            bgParam.gravity = Gravity.BOTTOM
            selectionBg.setLayoutParams(bgParam)
            frameLayout.addView(selectionBg)

            val marginDp = parent.getContext().getResources().getDimensionPixelSize(2131165993)

            val badge = TextView(parent.getContext())
            badge.setTag(StringDecoder._se_v1("").intern())
            badge.setTextColor(Color.WHITE)
            badge.setTextSize(ElneTiaCoreTheme.getInstance(parent.getContext()).smallFontSize.toFloat())
            badge.setTypeface(Typeface.DEFAULT_BOLD)
            badge.setVisibility(View.GONE)
            val badgeParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            badgeParam.gravity = Gravity.START or Gravity.BOTTOM
            badgeParam.setMargins(marginDp, 0, 0, marginDp)
            badge.setLayoutParams(badgeParam)
            frameLayout.addView(badge)

            // The selection icon is a small square in the bottom-end corner, inset by a margin
            // that is also sized through ElneTiaDimens.
            val slectionWidth = ElneTiaDimens.dimension(parent.getContext(), conversionArg, 1, 14).toInt()
            val slectionMargin = ElneTiaDimens.dimension(parent.getContext(), conversionArg, 1, 2).toInt()

            val selectionImage = ImageView(parent.getContext())
            selectionImage.setTag(StringDecoder._se_v1("").intern())
            selectionImage.setImageResource(2131230856)
            selectionImage.setVisibility(View.GONE)
            val selectionIconParam =
                FrameLayout.LayoutParams(
                    slectionWidth, slectionWidth
                )
            selectionIconParam.gravity = Gravity.END or Gravity.BOTTOM
            selectionIconParam.setMargins(0, 0, slectionMargin, slectionMargin)
            selectionImage.setLayoutParams(selectionIconParam)
            frameLayout.addView(selectionImage)


            // This full-size view stays transparent. It is added after the badge and selection
            // icon, so it sits above them.
            val overlay = View(parent.getContext())
            overlay.setTag(StringDecoder._se_v1("").intern())
            val overlayParam: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            overlay.setLayoutParams(overlayParam)
            overlay.setBackgroundColor(Color.TRANSPARENT)
            frameLayout.addView(overlay)


            val durationIconSize: Int = ElneTiaDimens.dimension(parent.getContext(), conversionArg, 1, 24).toInt()
            // This reads the same dimension resource that computeItemWidth uses for grid spacing.
            // It insets the duration box from the top and end edges.
            val widthDp = parent.getContext().getResources().getDimensionPixelSize(2131165991)

            val durationText: TextView = TextView(parent.getContext())
            durationText.setTag(StringDecoder._se_v1("").intern())
            durationText.setTextColor(Color.WHITE)
            durationText.setTextSize(ElneTiaCoreTheme.getInstance(parent.getContext()).normalFontSize.toFloat())
            durationText.setTypeface(Typeface.DEFAULT_BOLD)
            durationText.setGravity(Gravity.CENTER)
            durationText.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // The duration text fills a fixed square box pinned to the top-end corner, and the
            // text is centred inside it.
            val durationLayout = FrameLayout(parent.getContext())
            durationLayout.setTag(StringDecoder._se_v1("").intern())
            val durationLayoutParams = FrameLayout.LayoutParams(
                durationIconSize,
                durationIconSize
            )
            durationLayoutParams.gravity = Gravity.END or Gravity.TOP
            durationLayoutParams.setMargins(0, widthDp, widthDp, 0)
            durationLayout.setLayoutParams(durationLayoutParams)

            durationLayout.addView(durationText)

            frameLayout.addView(durationLayout)


            // Scales with the cell: 40% of a 356 px cell is 142 px after truncation.
            val overlayIconSize = (0.4f * itemWidth.toFloat()).toInt()
            val overlayIcon = View(parent.getContext())
            overlayIcon.setTag(StringDecoder._se_v1("").intern())
            val overlayIconParam = FrameLayout.LayoutParams(
                overlayIconSize,
                overlayIconSize
            )
            overlayIconParam.gravity = Gravity.END or Gravity.TOP
            overlayIcon.setLayoutParams(overlayIconParam)

            frameLayout.addView(overlayIcon)

            // Both holder types receive this adapter, which the full bind reads back as
            // holder.adapter for the tapToSelect flag and for the click listeners.
            return MediaViewHolder(this, frameLayout)
        }
    }

    companion object {
         const val VIEW_TYPE_MEDIA: Int = 1
         const val VIEW_TYPE_CAMERA: Int = 0

         @JvmStatic
         fun computeItemWidth(parent: ViewGroup): Int {
            val recyclerView = parent as? RecyclerView
            // Falls back to 3 columns when the parent is not a RecyclerView or its layout manager
            // is not a GridLayoutManager.
            val spanCount = (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 3
            val spacing = parent.context.resources.getDimensionPixelSize(2131165991)
            // There is one gap between each pair of adjacent columns, so N columns have N minus 1
            // gaps.
            val totalSpacing = spacing * (spanCount.toInt() - 1)
            // Integer division truncates the result. For example, a width of 1080 with 6 px
            // spacing and 3 spans gives (1080 - 12) / 3 = 356.
            return (parent.width - totalSpacing) / spanCount
        }
    }
}
