/*
 * Pairs an AlbumMediaModel with a pending-removal flag that defaults to false.
 */
package io.trtc.tuikit.albumpickercore.api

data class SelectedMediaItem(
    val media: AlbumMediaModel,
    val isPendingRemoval: Boolean = false,
)
