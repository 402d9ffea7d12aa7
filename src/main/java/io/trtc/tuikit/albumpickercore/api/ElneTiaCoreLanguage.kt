/*
 * Holds an optional app-wide language override and resolves string resources in it. With no
 * override, getString reads from the given context. With an override, it copies the resources'
 * configuration, sets that locale and reads through a new configuration context, which leaves the
 * caller's context unchanged.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

object ElneTiaCoreLanguage {
    var language: Language? = null

    enum class Language(val locale: Locale) {
        ENGLISH(Locale.ENGLISH),
        SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE),
        TRADITIONAL_CHINESE(Locale.TRADITIONAL_CHINESE)
    }

    @JvmStatic
    fun getString(context: Context, @StringRes resId: Int): String {
        val locale = language?.locale ?: return context.getString(resId)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).getString(resId)
    }
}
