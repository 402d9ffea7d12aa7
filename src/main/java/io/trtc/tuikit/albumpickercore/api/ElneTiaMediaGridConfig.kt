/*
 * Holds grid layout settings: items per row, whether a camera item is shown, and tap-to-select
 * behaviour.
 */
package io.trtc.tuikit.albumpickercore.api

data class ElneTiaMediaGridConfig(
    val itemsPerRow: Int = 3,
    val showsCameraItem: Boolean = false,
    val tapToSelect: Boolean = false,
)
