/*
 * Outcome of selecting media: success, or which limit was exceeded.
 */
package io.trtc.tuikit.albumpickercore.api

enum class MediaSelectionResult {
    SUCCESS,
    MAX_SELECTION_COUNT_EXCEEDED,
    VIDEO_DURATION_EXCEEDED,
    FILE_SIZE_EXCEEDED
}
