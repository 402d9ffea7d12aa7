/*
 * Callbacks for processing selected media: progress for each item, thumbnail ready, processed or
 * failed, plus onAllCompleted.
 */
package io.trtc.tuikit.albumpickercore.api

interface ElneTiaMediaProcessListener {
    fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isFinished: Boolean)

    fun onProgress(media: AlbumMediaModel, progress: Int)

    fun onThumbnailReady(media: AlbumMediaModel)

    fun onProcessed(media: AlbumMediaModel)

    fun onError(media: AlbumMediaModel, error: Throwable)

    fun onAllCompleted()
}
