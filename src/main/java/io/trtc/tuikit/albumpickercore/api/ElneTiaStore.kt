/*
 * Public picker store. It wraps an internal implementation object built from the application
 * context and turns user actions into updates of the shared ElneTiaState. Selection checks against
 * the configured count, video-duration and file-size limits happen here, before state is written.
 * updateEditedBitmap applies an edit to every copy of an item held in state, matched by id.
 * loadAllAlbums starts loading asynchronously, and processSelectedMedias then hands the current
 * selection and quality settings to the media processor.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import apkmanager.stringen.v1.StringDecoder

import album.compress.BitmapUtils
import album.compress.ElneTiaViewModel as AlbumPickerStoreImpl
import album.compress.loadAlbums

import core.AlbumPickerScope

import java.io.File

import kotlinx.coroutines.launch

class ElneTiaStore(context: Context) : ViewModel() {

    /**
     * Uses the application context so the ViewModel never keeps an Activity alive.
     */
    internal val impl: AlbumPickerStoreImpl = AlbumPickerStoreImpl(context.applicationContext)

    fun getState(): ElneTiaState {
        return impl.state
    }

    fun getConfig(): ElneTiaStoreConfig {
        return impl.config
    }

    fun setConfig(config: ElneTiaStoreConfig) {
        impl.config = config
    }

    /**
     * Takes a snapshot of the selection and the original flag when called, so later changes do not
     * affect this run.
     */
    suspend fun processSelectedMedias(
        listener: ElneTiaMediaProcessListener
    ) {
        val isOriginal = impl.state.isOriginalSelected.value
        val compressQuality = impl.config.compressQuality
        // Original files are passed on without compression
        val quality = if (isOriginal) null else compressQuality
        impl.mediaProcessor.compressAll(
            impl.state.selectedMedias.value,
            quality,
            impl.config.maxOutputFileSizeInMB,
            listener
        )
    }

    /**
     * Starts two coroutines in separate scopes, and nothing orders the prepare step against album
     * loading.
     */
    fun loadAllAlbums(isWithVideo: Boolean = true, isWithImage: Boolean = true) {
        Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        AlbumPickerScope.scope.launch {
            AlbumPickerScope.prepare()
        }
        impl.viewModelScope.launch {
            impl.loadAlbums(isWithVideo, isWithImage)
        }
    }

    /**
     * Returns null for a null uri or when any Throwable is thrown. A MIME type that matches the
     * checked prefix goes through frame extraction, and any other type goes to the thumbnail
     * loader.
     */
    fun loadMediaThumbnail(uri: Uri?, size: Int = 100): Bitmap? {
        val thumbnailLoader = impl.thumbnailLoader
        val loaderContext = thumbnailLoader.context
        if (uri == null) {
            return null
        }
        return try {
            val type = loaderContext.contentResolver.getType(uri)
            if (type != null && type.startsWith(StringDecoder._se_v1("").intern())) {
                BitmapUtils.extractFrame(loaderContext, uri, size)
            } else {
                thumbnailLoader.loadThumbnail(uri, size)
            }
        } catch (e: Throwable) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.message)
            null
        }
    }

    fun switchToAlbum(album: AlbumModel) {
        impl.state.updateCurrentAlbum(album)
    }

    /**
     * Items are matched by id, so selecting an already selected item removes it. Removing always
     * succeeds, and the limits apply only when adding.
     */
    fun toggleMediaSelection(media: AlbumMediaModel): MediaSelectionResult {
        val state = impl.state
        val selected = state.selectedMedias.value.toMutableList()
        val index = selected.indexOfFirst { it.media.id == media.id }
        if (index >= 0) {
            selected.removeAt(index)
        } else {
            // The count limit is checked first, so at the limit this result wins over any other
            // failure.
            if (selected.size >= impl.config.maxSelectionCount) {
                return MediaSelectionResult.MAX_SELECTION_COUNT_EXCEEDED
            }
            // Duration is compared in milliseconds. For example, with a 15-second limit, a 16000
            // ms video fails against 15000. A limit or duration of 0 or less skips the check.
            if (impl.config.maxVideoDurationInSeconds > 0 && media.type == ElneTiaMediaType.VIDEO &&
                media.duration > 0 && media.duration > impl.config.maxVideoDurationInSeconds * 1000
            ) {
                return MediaSelectionResult.VIDEO_DURATION_EXCEEDED
            }
            // The size limit applies only while original files are chosen. For example, a 10 MB
            // limit is 10485760 bytes.
            if (state.isOriginalSelected.value && impl.config.maxOutputFileSizeInMB > 0) {
                if (media.size > impl.config.maxOutputFileSizeInMB.toLong() * 1024 * 1024) {
                    return MediaSelectionResult.FILE_SIZE_EXCEEDED
                }
            }
            selected.add(SelectedMediaItem(media))
        }
        state.updateSelectedMedias(selected)
        return MediaSelectionResult.SUCCESS
    }

    /**
     * Only switching original on is checked, and it fails, leaving the flag as it was, if any
     * selected item is over the size limit. Switching it off always succeeds.
     */
    fun toggleOriginalSelection(): Boolean {
        val state = impl.state
        if (!state.isOriginalSelected.value && impl.config.maxOutputFileSizeInMB > 0) {
            val maxSizeInBytes = impl.config.maxOutputFileSizeInMB.toLong() * 1024 * 1024
            if (state.selectedMedias.value.any { it.media.size > maxSizeInBytes }) {
                return false
            }
        }
        state.toggleIsOriginalSelected()
        return true
    }

    fun updateCurrentPreviewMedia(media: AlbumMediaModel?) {
        impl.state.updateCurrentPreviewMedia(media)
    }

    /**
     * A non-null bitmap is saved to cache and its file path becomes the new uri. A null bitmap
     * clears mediaPath and brings back the item's own uri.
     */
    fun updateEditedBitmap(media: AlbumMediaModel, editedBitmap: Bitmap?) {
        val state = impl.state
        val mediaPath = if (editedBitmap != null) {
            BitmapUtils.saveBitmapToCache(
                editedBitmap,
                media.mediaName,
                impl.context,
                StringDecoder._se_v1("").intern()
            )
        } else {
            null
        }
        // If saving returns no path, the original uri is kept while editedBitmap still holds the
        // new bitmap.
        val uri = if (mediaPath != null) {
            Uri.fromFile(File(mediaPath))
        } else {
            media.uri
        }

        // The next four updates keep selection, preview list, current preview and current album in
        // step, so each screen shows the same edit.
        state.updateSelectedMedias(state.selectedMedias.value.map { item ->
            if (item.media.id == media.id) {
                item.copy(
                    media = item.media.copy(uri = uri!!, mediaPath = mediaPath, editedBitmap = editedBitmap)
                )
            } else {
                item
            }
        })

        state.updatePreviewMedias(state.previewMedias.value.map { model ->
            if (model.id == media.id) {
                model.copy(uri = uri!!, mediaPath = mediaPath, editedBitmap = editedBitmap)
            } else {
                model
            }
        })

        val currentPreviewMedia = state.currentPreviewMedia.value
        if (currentPreviewMedia != null && currentPreviewMedia.id == media.id) {
            state.updateCurrentPreviewMedia(
                currentPreviewMedia.copy(uri = uri!!, mediaPath = mediaPath, editedBitmap = editedBitmap)
            )
        }

        val currentAlbum = state.currentAlbum.value
        val index = currentAlbum.mediaModels.indexOfFirst { it.id == media.id }
        if (index >= 0) {
            val mediaModels = currentAlbum.mediaModels.toMutableList()
            mediaModels[index] = mediaModels[index].copy(
                uri = uri!!,
                mediaPath = mediaPath,
                editedBitmap = editedBitmap
            )
            state.updateCurrentAlbum(currentAlbum.copy(mediaModels = mediaModels))
        }

        // Also changes the caller's own object, because its fields are mutable.
        media.editedBitmap = editedBitmap
        media.mediaPath = mediaPath
    }

    /**
     * Replaces the preview list as given, with no selection or limit checks.
     */
    fun updatePreviewMedias(
        medias: List<AlbumMediaModel>
    ) {
        impl.state.updatePreviewMedias(medias)
    }

    fun updateSelectedMedias(
        medias: List<SelectedMediaItem>
    ) {
        impl.state.updateSelectedMedias(medias)
    }
}
