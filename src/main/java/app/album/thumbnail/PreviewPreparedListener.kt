/*
 * Starts the prepared player, then sizes the owner's video view to fit inside the owner's bounds
 * at the video's aspect ratio, centered.
 */
package app.album.thumbnail

import android.media.MediaPlayer
import android.view.Gravity
import android.widget.FrameLayout

class PreviewPreparedListener(
    val owner: VideoPreview
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        val videoWidth = mp.videoWidth
        val videoHeight = mp.videoHeight
        // A zero size from either the video or the container leaves the layout unchanged, because
        // the ratios below would divide by zero; playback has already started.
        if (videoWidth == 0 || videoHeight == 0) return

        val containerWidth = owner.getWidth()
        val containerHeight = owner.getHeight()
        if (containerWidth == 0 || containerHeight == 0) return

        val videoRatio = videoWidth.toFloat() / videoHeight
        val containerRatio = containerWidth.toFloat() / containerHeight
        // A wider video fills the width and a taller one fills the height: a 1920x1080 video
        // (1.78) in a 1000x1000 container gives 1000x562.
        val (targetW, targetH) = if (videoRatio > containerRatio) {
            containerWidth to (containerWidth / videoRatio).toInt()
        } else {
            (containerHeight * videoRatio).toInt() to containerHeight
        }
        owner.videoView.layoutParams = FrameLayout.LayoutParams(targetW, targetH, Gravity.CENTER)
    }
}
