/*
 * Media kinds: photo, video and live photo.
 */
package io.trtc.tuikit.albumpickercore.api

enum class ElneTiaMediaType {
    PHOTO,
    VIDEO,
    LIVE_PHOTO
}
