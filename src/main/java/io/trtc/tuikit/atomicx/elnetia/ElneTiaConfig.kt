/*
 * Gathers the picker's settings with defaults: media filter, selection limit, grid columns, camera
 * tile, style, language, compression, and caps on video length and output size.
 */
package io.trtc.tuikit.atomicx.elnetia

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.CompressQuality

/**
 * Units come from the field names: seconds for video length, megabytes for output size.
 */
data class ElneTiaConfig(
    var mediaFilter: ElneTiaMediaFilter = ElneTiaMediaFilter.ALL,
    var maxSelectionCount: Int? = null,
    var itemsPerRow: Int? = null,
    var showsCameraItem: Boolean = false,
    var style: ElneTiaStyle = ElneTiaStyle.LIKE_WECHAT,
    var language: ElneTiaCoreLanguage.Language? = null,
    var compressQuality: CompressQuality = CompressQuality.STANDARD,
    var maxVideoDurationInSeconds: Int = 600,
    var maxOutputFileSizeInMB: Int = 100
)
