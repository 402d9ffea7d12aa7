/*
 * Album items are images or videos.
 */
package io.trtc.tuikit.atomicx.elnetia

enum class AlbumMediaType {
    IMAGE,
    VIDEO
}
