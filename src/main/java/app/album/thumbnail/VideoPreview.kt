/*
 * Video preview that stacks a surface container, a cover image and a centred play button.
 * startPlayback points a MediaPlayer at the surface and the URI and prepares it asynchronously,
 * with PreviewPreparedListener handling readiness. If setup throws, the stored player is released
 * and the cover and button are shown again. release stops playback, releases the player and resets
 * the views, in that order.
 */
package app.album.thumbnail

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class VideoPreview(context: Context) : FrameLayout(context) {

    val surfaceView = SurfaceView(context)
    val videoView: View = FrameLayout(context).apply {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    val coverView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    val playButton: View = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }

    var isPlaying = false
    var hasStarted = false
    var mediaPlayer: MediaPlayer? = null
    var videoUri: Uri? = null

    init {
        // Adding order sets drawing order: the cover draws over the video and the play button over
        // both.
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun startPlayback(player: MediaPlayer, uri: Uri, holder: SurfaceHolder) {
        try {
            player.setDisplay(holder)
            player.setDataSource(context, uri)
            player.setOnPreparedListener(PreviewPreparedListener(this))
            player.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
            resetViews()
        }
    }

    fun stopPlayback() {
        val player = mediaPlayer ?: return
        // stop is called only while the player is playing; otherwise only the flag is cleared.
        if (player.isPlaying) player.stop()
        isPlaying = false
    }

    fun releasePlayer() {
        mediaPlayer?.release()
        // Clearing the field makes a later stopPlayback return early instead of touching a
        // released player.
        mediaPlayer = null
    }

    fun resetViews() {
        isPlaying = false
        hasStarted = false
        coverView.visibility = VISIBLE
        playButton.visibility = VISIBLE
    }

    fun release() {
        stopPlayback()
        releasePlayer()
        resetViews()
    }
}
