/*
 * Pairs a theme mode with an optional primary color string, storable via Parcel or kotlinx
 * serialization.
 */
package io.trtc.tuikit.atomicx.basecomponent.theme

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ThemeConfig(
    val mode: ThemeMode,
    val primaryColor: String?
) : Parcelable
