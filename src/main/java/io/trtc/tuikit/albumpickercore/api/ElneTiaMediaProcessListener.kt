package io.trtc.tuikit.albumpickercore.api

interface ElneTiaMediaProcessListener {
    fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isDone: Boolean)

    fun onThumbnailReady(media: AlbumMediaModel)

    fun onProcessed(media: AlbumMediaModel)

    fun onError(media: AlbumMediaModel, error: Throwable)

    fun onAllCompleted()
}
