package io.trtc.tuikit.albumpickercore.api

data class ElneTiaStoreConfig(
    /**
     * Max selection count, default 9
     *
     * Maximum number of media items allowed for selection, including images and videos
     * */
    var maxSelectionCount: Int = 9,

    /**
     * Max video duration, default 600 s
     *
     * Maximum duration of a single video in seconds
     * */
    var maxVideoDurationInSeconds: Int = 600,

    /**
     * Select max size, default 100 M
     *
     * Maximum size of selected assets
     * */
    var maxOutputFileSizeInMB: Int = 100,

    /**
     * Select compress quality, default CompressQuality.STANDARD
     *
     * Image quality or bitrate tier used when exporting selected assets
     * */
    var compressQuality: CompressQuality = CompressQuality.STANDARD
)
