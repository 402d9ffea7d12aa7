/*
 * Light, dark or follow-system theme, serializable with kotlinx.serialization.
 */
package io.trtc.tuikit.atomicx.basecomponent.theme

import kotlinx.serialization.Serializable

@Serializable
enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM,
}
