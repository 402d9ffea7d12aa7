/*
 * Adapts MediaMuxer to AudioSink as a one-shot sink: the started and stopped flags allow tracks
 * only before start and samples only while started, and they block any restart once stopped.
 */
package media.writer

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer

import java.nio.ByteBuffer

class MuxerSink(@JvmField val path: String, @JvmField val flagged: Boolean, @JvmField val outputFormat: Int) : AudioSink {
    @JvmField
    var muxer: MediaMuxer? = null
    @JvmField
    var started = false
    @JvmField
    var stopped = false

    /**
     * Creates the muxer lazily on the first track and returns -1 instead of an index once started
     * or stopped.
     */
    override fun addTrack(mediaFormat: MediaFormat): Int {
        if (!started) {
            if (!stopped) {
                if (muxer == null) {
                    muxer = MediaMuxer(path, outputFormat)
                }
                return muxer!!.addTrack(mediaFormat)
            }
        }
        return -1
    }

    override fun isFlagged(): Boolean {
        return flagged
    }

    override fun release() {
        stop()
        muxer?.release()
        muxer = null
    }

    /**
     * If no track was added, muxer is null and start only sets the flag, after which addTrack
     * returns -1.
     */
    override fun start() {
        if (!started) {
            if (!stopped) {
                started = true
                muxer?.start()
            }
        }
    }

    override fun stop() {
        if (started) {
            if (!stopped) {
                started = false
                stopped = true
                muxer?.stop()
            }
        }
    }

    override fun writeSample(info: MediaCodec.BufferInfo, buffer: ByteBuffer?, trackIndex: Int) {
        if (started) {
            if (!stopped) {
                muxer?.writeSampleData(trackIndex, buffer!!, info)
            }
        }
    }
}
