package album.compress

import android.media.MediaFormat
import app.muxer.CallbackTask

class TrackStarter(val transcoder: Transcoder, val format: MediaFormat, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val muxer = transcoder.muxer
            muxer.handler?.post(CallbackTask(muxer, format, ChunkType.VIDEO, 0))
        } else {
            val muxer = transcoder.muxer
            muxer.handler?.post(CallbackTask(muxer, format, ChunkType.AUDIO, 0))
        }
    }
}
