/*
 * Ties playback to the surface lifetime: a created surface starts the given player on the given
 * uri, and a destroyed surface stops and then releases the player through the owner.
 */
package app.album.thumbnail

import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder

class PreviewSurfaceCallback(
    val owner: VideoPreview,
    val player: MediaPlayer,
    val uri: Uri
) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        owner.startPlayback(player, uri, holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        owner.stopPlayback()
        owner.releasePlayer()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
}
