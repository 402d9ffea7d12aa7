/*
 * Posts a PushToken that hands format to the muxer as an AUDIO track when kind is 0 and as a VIDEO
 * track otherwise. Transcoder.muxer must already be initialized.
 */
package album.compress

import android.media.MediaFormat
import app.muxer.PushToken

class TrackStarter(val transcoder: Transcoder, val format: MediaFormat, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val muxer = transcoder.muxer
            muxer.handler?.post(PushToken(muxer, format, ChunkType.AUDIO, 0))
        } else {
            val muxer = transcoder.muxer
            muxer.handler?.post(PushToken(muxer, format, ChunkType.VIDEO, 0))
        }
    }
}
