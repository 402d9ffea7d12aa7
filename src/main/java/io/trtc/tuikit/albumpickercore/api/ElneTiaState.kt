/*
 * Holds the picker's observable state as read-only StateFlows backed by private MutableStateFlows:
 * the album list, the current album, the selected items, the preview list, the previewed item and
 * the original-file flag. Outside code can only observe them, because every setter is internal and
 * so only code in the same module, such as ElneTiaStore, can change them. Each update replaces the
 * whole value, so collectors always get a new list and never see a list change in place.
 */
package io.trtc.tuikit.albumpickercore.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ElneTiaState {

    private val _allAlbums = MutableStateFlow<List<AlbumModel>>(emptyList())
    val allAlbums: StateFlow<List<AlbumModel>> = _allAlbums.asStateFlow()

    /**
     * Starts with a placeholder AlbumModel so currentAlbum is never null before any album is
     * chosen.
     */
    private val _currentAlbum = MutableStateFlow(
        AlbumModel(
            ""
        )
    )
    val currentAlbum: StateFlow<AlbumModel> = _currentAlbum.asStateFlow()

    private val _selectedMedias = MutableStateFlow<List<SelectedMediaItem>>(emptyList())
    val selectedMedias: StateFlow<List<SelectedMediaItem>> = _selectedMedias.asStateFlow()

    private val _previewMedias = MutableStateFlow<List<AlbumMediaModel>>(emptyList())
    val previewMedias: StateFlow<List<AlbumMediaModel>> = _previewMedias.asStateFlow()

    /**
     * Null means no item is being previewed.
     */
    private val _currentPreviewMedia = MutableStateFlow<AlbumMediaModel?>(null)
    val currentPreviewMedia: StateFlow<AlbumMediaModel?> = _currentPreviewMedia.asStateFlow()

    private val _isOriginalSelected = MutableStateFlow(false)
    val isOriginalSelected: StateFlow<Boolean> = _isOriginalSelected.asStateFlow()

    internal fun toggleIsOriginalSelected() {
        _isOriginalSelected.value = !_isOriginalSelected.value
    }

    internal fun updateAllAlbums(albums: List<AlbumModel>) {
        _allAlbums.value = albums
    }

    internal fun updateCurrentAlbum(album: AlbumModel) {
        _currentAlbum.value = album
    }

    internal fun updateCurrentPreviewMedia(media: AlbumMediaModel?) {
        _currentPreviewMedia.value = media
    }

    internal fun updatePreviewMedias(medias: List<AlbumMediaModel>) {
        _previewMedias.value = medias
    }

    internal fun updateSelectedMedias(medias: List<SelectedMediaItem>) {
        _selectedMedias.value = medias
    }
}
