/*
 * Holds one process-wide set of picker styling values: colors, corner radii, font sizes and an
 * optional confirm icon. getInstance lazily creates the single instance, and every field starts at
 * a resource or constant default, with the dark palette active. initialize then overwrites every
 * field and uses the default for each null argument, so a later call resets any value it leaves
 * out. Callers read the public fields directly, so what they see depends on when initialize last
 * ran.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.graphics.drawable.Drawable
import io.trtc.tuikit.albumpickercore.R

/**
 * The constructor is private, so instances come only from getInstance; the context is used only to
 * resolve color resources while fields are initialized and is not kept.
 */
class ElneTiaCoreTheme private constructor(context: Context) {

    // Primary color
    var currentPrimaryColor: Int = context.getColor(R.color.albumpickercore_blue_1)

    // Dark theme colors
    val darkBackground: Int = context.getColor(R.color.albumpickercore_gray_900)
    val darkBackgroundSecondary: Int = context.getColor(R.color.albumpickercore_gray_800)
    val darkTextColor: Int = context.getColor(R.color.albumpickercore_gray_1)
    val darkTextColorSecondary: Int = context.getColor(R.color.albumpickercore_gray_300)

    // Current active theme colors (initialized to dark theme by default)
    var backgroundColor: Int = darkBackground
    var backgroundColorSecondary: Int = darkBackgroundSecondary
    var textColor: Int = darkTextColor
    var textColorSecondary: Int = darkTextColorSecondary

    // Configurable properties
    var smallRadius: Int = DEFAULT_SMALL_RADIUS_DP
    var normalRadius: Int = DEFAULT_NORMAL_RADIUS_DP
    var bigRadius: Int = DEFAULT_BIG_RADIUS_DP

    var bigFontSize: Float = DEFAULT_BIG_FONT_SIZE_SP
    var normalFontSize: Float = DEFAULT_NORMAL_FONT_SIZE_SP
    var smallFontSize: Float = DEFAULT_SMALL_FONT_SIZE_SP

    /**
     * Stays null until initialize receives a non-null icon.
     */
    var confirmButtonIcon: Drawable? = null

    /**
     * Each argument replaces its field, and null restores the default: passing bgColor = null
     * after a custom color brings back darkBackground. buttonIcon has no default, so null clears
     * any earlier icon.
     */
    fun initialize(
        context: Context,
        primaryColor: Int?,
        bgColor: Int?,
        bgColorSecondary: Int?,
        txtColor: Int?,
        txtColorSecondary: Int?,
        smallRad: Int?,
        normalRad: Int?,
        bigRad: Int?,
        bigFont: Float?,
        normalFont: Float?,
        smallFont: Float?,
        buttonIcon: Drawable?
    ) {
        // The blue resource is re-read from the passed context because the constructor's context
        // is not stored.
        currentPrimaryColor = primaryColor ?: context.getColor(R.color.albumpickercore_blue_1)
        backgroundColor = bgColor ?: darkBackground
        backgroundColorSecondary = bgColorSecondary ?: darkBackgroundSecondary
        textColor = txtColor ?: darkTextColor
        textColorSecondary = txtColorSecondary ?: darkTextColorSecondary

        smallRadius = smallRad ?: DEFAULT_SMALL_RADIUS_DP
        normalRadius = normalRad ?: DEFAULT_NORMAL_RADIUS_DP
        bigRadius = bigRad ?: DEFAULT_BIG_RADIUS_DP

        bigFontSize = bigFont ?: DEFAULT_BIG_FONT_SIZE_SP
        normalFontSize = normalFont ?: DEFAULT_NORMAL_FONT_SIZE_SP
        smallFontSize = smallFont ?: DEFAULT_SMALL_FONT_SIZE_SP

        confirmButtonIcon = buttonIcon
    }

    companion object {
        private const val DEFAULT_SMALL_RADIUS_DP = 4
        private const val DEFAULT_NORMAL_RADIUS_DP = 8
        private const val DEFAULT_BIG_RADIUS_DP = 12

        private const val DEFAULT_BIG_FONT_SIZE_SP = 16f
        private const val DEFAULT_NORMAL_FONT_SIZE_SP = 14f
        private const val DEFAULT_SMALL_FONT_SIZE_SP = 10f

        @Volatile
        private var instance: ElneTiaCoreTheme? = null

        fun getInstance(context: Context): ElneTiaCoreTheme {
            // The fast path returns without locking once instance is set; the second null check
            // inside synchronized stops two threads that both saw null from each building an
            // instance.
            return instance ?: synchronized(this) {
                // The application context resolves the defaults once, regardless of which caller
                // came first; context arguments on later calls are ignored.
                instance ?: ElneTiaCoreTheme(context.applicationContext).also { instance = it }
            }
        }
    }
}
