package album.compress

import android.media.MediaFormat

class TrackStarter(val transcoder: Transcoder, val format: MediaFormat, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val muxer = transcoder.muxer
            muxer.handler?.post { try { muxer.addTrack(format, ChunkType.AUDIO); muxer.maybeStart() } catch (error: Throwable) { muxer.onError(error) } }
        } else {
            val muxer = transcoder.muxer
            muxer.handler?.post { try { muxer.addTrack(format, ChunkType.VIDEO); muxer.maybeStart() } catch (error: Throwable) { muxer.onError(error) } }
        }
    }
}
