/*
 * Defines a sample sink that is driven through addTrack, start, writeSample, stop and release,
 * with defaults so implementers may omit extractBytes, isFlagged and isPaused; openFile opens a
 * file and empties it.
 */
package media.writer

import android.media.MediaCodec
import android.media.MediaFormat

import apkmanager.stringen.v1.StringDecoder

import java.io.RandomAccessFile
import java.nio.ByteBuffer

import util.IllegalOperationException

interface AudioSink {
    /**
     * The default always throws, so only sinks that override it support byte extraction.
     */
    fun extractBytes(buffer: ByteBuffer?, info: MediaCodec.BufferInfo): ByteArray {
        throw IllegalOperationException(StringDecoder.decodeString(""))
    }

    fun addTrack(mediaFormat: MediaFormat): Int

    fun isFlagged(): Boolean {
        return false
    }

    fun isPaused(): Boolean {
        return false
    }

    fun release()

    fun start()

    fun stop()

    fun writeSample(info: MediaCodec.BufferInfo, buffer: ByteBuffer?, trackIndex: Int)

    companion object {
        fun openFile(path: String): RandomAccessFile {
            return RandomAccessFile(path, StringDecoder.decodeString("")).apply {
                setLength(0L)
            }
        }
    }
}
