/*
 * Builds and fills the rows of an album list. onCreateViewHolder lays out each row in code as a
 * horizontal LinearLayout holding a cover image, a bold title above a media count, and a check
 * mark. The row's views go into an AlbumViewHolder, so onBindViewHolder fills them without
 * lookups. Binding reads albums and selectedName, which the owner assigns. A tap on a row goes to
 * a ClickHandler of kind 0 that carries this adapter and the album in that row.
 */
package album.picker.view

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.Glide
import app.tint.AlbumPresenter
import io.trtc.tuikit.albumpickercore.api.AlbumModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class AlbumAdapter(@JvmField val host: AlbumPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are shown in list order, and getItemCount and onBindViewHolder both index into this
     * list. Assigning a new list does not redraw anything by itself, because RecyclerView only
     * rebinds after a notify call.
     */
    @JvmField
    var albums: List<AlbumModel> = emptyList()

    /**
     * During binding this is compared by equality with each album's name to decide which row shows
     * the check mark.
     */
    @JvmField
    var selectedName: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val theme = ElneTiaCoreTheme.getInstance(ctx)
        val res = ctx.resources
        // The gap between cover and text and the row's vertical padding both read this same
        // dimension resource.
        val sizeSpacing = res.getDimensionPixelSize(2131165995)
        val sizeTopMargin = res.getDimensionPixelSize(2131165993)
        // One key string is reused for every ElneTiaDimens.dimension call below, and each result
        // is truncated to Int before use as a pixel size.
        val s = StringDecoder._se_v1("").intern()
        val sizeCover = ElneTiaDimens.dimension(ctx, s, 1, 44).toInt()
        val cover = ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP

            // The rounded background in the secondary theme colour shows while an image loads or
            // when there is no cover, and clipToOutline clips the image to that same shape.
            background = GradientDrawable().apply {
                setColor(theme.backgroundColorSecondary)
                // The radius is truncated to whole pixels before it is set, so 8.7 becomes 8.0.
                cornerRadius =
                    ElneTiaDimens.dimension(ctx, s, 1, theme.normalRadius).toInt().toFloat()
            }

            clipToOutline = true

            layoutParams = LinearLayout.LayoutParams(sizeCover, sizeCover)
        }
        val title = TextView(ctx).apply {
            setTextColor(theme.textColor)
            textSize = theme.normalFontSize.toFloat()
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val count = TextView(ctx).apply {
            setTextColor(theme.textColorSecondary)
            textSize = theme.smallFontSize.toFloat()
            maxLines = 1
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                topMargin = sizeTopMargin
            }
        }
        val textGroup = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // Zero width with weight 1 gives the text column all the space between cover and check
            // mark, so a long title is cut with an ellipsis instead of pushing the check off the
            // row.
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply {
                marginStart = sizeSpacing
            }
        }
        textGroup.addView(title)
        textGroup.addView(count)
        val sizeCheck = ElneTiaDimens.dimension(ctx, s, 1, 24).toInt()
        val check = ImageView(ctx).apply {
            setImageResource(2131230844)
            setColorFilter(theme.currentPrimaryColor)
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(sizeCheck, sizeCheck)
        }
        val paddingHorizontal = res.getDimensionPixelSize(2131165990)
        val paddingVertical = res.getDimensionPixelSize(2131165995)
        val view = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL

            gravity = Gravity.CENTER_VERTICAL

            setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list width and
            // takes its content's height.
            layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
        view.addView(cover)
        view.addView(textGroup)
        view.addView(check)
        return AlbumViewHolder(this, view, cover, title, count, check)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val h = holder as AlbumViewHolder

        val item = albums[pos]

        // Three reserved album names are replaced with labels from ElneTiaCoreLanguage, and any
        // other name is shown as stored.
        h.title.text = when (item.name) {
            StringDecoder._se_v1("").intern() ->
                ElneTiaCoreLanguage.getString(h.itemView.context, 2131755448)
            StringDecoder._se_v1("").intern() ->
                ElneTiaCoreLanguage.getString(h.itemView.context, 2131755447)
            StringDecoder._se_v1("").intern() ->
                ElneTiaCoreLanguage.getString(h.itemView.context, 2131755446)
            else -> item.name
        }

        h.count.text = item.mediaModels.size.toString()

        // With no cover uri the drawable is cleared, so a recycled row does not keep an earlier
        // album's image. Otherwise Glide loads the uri and shows the placeholder until it arrives.
        when (val uri = item.coverModel?.uri) {
            null -> h.cover.setImageDrawable(null)
            else -> Glide.with(h.cover.context)
                .load(uri)
                .centerCrop()
                .placeholder(2131230860)
                .into(h.cover)
        }

        // Visibility is set in both directions because rows are recycled, and setting only VISIBLE
        // would leave stale checks.
        h.check.visibility = if (item.name == h.adapter.selectedName) View.VISIBLE else View.GONE
        // A fresh listener is attached on every bind, so the click always carries the album now
        // shown in this row.
        h.itemView.setOnClickListener(ClickHandler(0, h.adapter, item))
    }

    override fun getItemCount(): Int = albums.size
}

class AlbumViewHolder(
    @JvmField val adapter: AlbumAdapter,
    itemView: View,
    @JvmField val cover: ImageView,
    @JvmField val title: TextView,
    @JvmField val count: TextView,
    @JvmField val check: ImageView,
) : RecyclerView.ViewHolder(itemView)
