/*
 * Builds a fullscreen dimmed overlay with a fixed-width card showing a bold title and a
 * description. Both strings are looked up through the language helper using the resource ids
 * carried by the given PermissionOverlayType. The whole view tree is built once in the
 * constructor, so the text is fixed at creation. show and dismiss only change visibility. Sizes
 * are stored as dp and sp constants and converted to pixels while building.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil

/**
 * Fullscreen overlay that shows a permission title and description in a card
 * anchored at the top center of a semi-transparent backdrop.
 */
internal class PermissionOverlayView(
  context: Context,
  private val type: PermissionOverlayType
) : FrameLayout(context) {
  companion object {
    private const val OVERLAY_ALPHA = 0.7f
    private const val CARD_WIDTH_DP = 240
    private const val CARD_PADDING_VERTICAL_DP = 10
    private const val CARD_PADDING_HORIZONTAL_DP = 16
    private const val CARD_TOP_MARGIN_DP = 8
    private const val TITLE_FONT_SIZE_SP = 18f
    private const val DESCRIPTION_FONT_SIZE_SP = 15f
    private const val TITLE_DESC_SPACING_DP = 4
  }

  /**
   * These are read before the init block calls setupView, because Kotlin runs property
   * initializers and init blocks in declaration order. Declaring them below init would give
   * createCard unset values.
   */
  private val title: String = ElneTiaCoreLanguage.getString(context, type.titleRes)
  private val description: String = ElneTiaCoreLanguage.getString(context, type.descriptionRes)

  init {
    setupView()
  }

  private fun setupView() {
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT
    )

    // 0.7 × 255 = 178.5, which toInt truncates to 178, giving black at about 70% opacity.
    val alpha = (OVERLAY_ALPHA * 255).toInt()
    setBackgroundColor(Color.argb(alpha, 0, 0, 0))

    // A clickable view consumes the touches it receives, so taps on the backdrop do not reach the
    // views beneath the overlay while it is visible.
    isClickable = true
    isFocusable = true

    val card = createCard()
    val cardParams = LayoutParams(
      ElneTiaUtil.dpToPx(context, CARD_WIDTH_DP),
      LayoutParams.WRAP_CONTENT
    ).apply {
      gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
      topMargin = ElneTiaUtil.dpToPx(context, CARD_TOP_MARGIN_DP)
    }
    addView(card, cardParams)
  }

  private fun createCard(): LinearLayout {
    return LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      gravity = Gravity.CENTER_HORIZONTAL

      // With 16dp on each side, the 240dp card leaves 208dp for text. Longer lines wrap inside
      // that width.
      val paddingH = ElneTiaUtil.dpToPx(context, CARD_PADDING_HORIZONTAL_DP)
      val paddingV = ElneTiaUtil.dpToPx(context, CARD_PADDING_VERTICAL_DP)
      setPadding(paddingH, paddingV, paddingH, paddingV)

      val titleView = TextView(context).apply {
        text = title
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_FONT_SIZE_SP)
        typeface = Typeface.DEFAULT_BOLD
        // CENTER on the text centers each wrapped line, while the card's CENTER_HORIZONTAL centers
        // the wrap-content TextView itself.
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
        )
      }
      addView(titleView)

      val descriptionView = TextView(context).apply {
        text = description
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DESCRIPTION_FONT_SIZE_SP)
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
          topMargin = ElneTiaUtil.dpToPx(context, TITLE_DESC_SPACING_DP)
        }
      }
      addView(descriptionView)
    }
  }

  fun show() {
    visibility = VISIBLE
  }

  /**
   * GONE frees the overlay's layout space, but the view stays attached to its parent, so show can
   * bring it back without rebuilding it.
   */
  fun dismiss() {
    visibility = GONE
  }
}
