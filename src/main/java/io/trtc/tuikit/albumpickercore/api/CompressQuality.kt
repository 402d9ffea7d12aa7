/*
 * Two compression levels; an unknown index from Dart falls back to STANDARD.
 */
package io.trtc.tuikit.albumpickercore.api

enum class CompressQuality {
    STANDARD,
    HIGH
}
