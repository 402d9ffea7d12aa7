/*
 * Implements AudioSink by writing raw sample bytes to a RandomAccessFile's descriptor, with no
 * container framing. The fields started and pendingIndex enforce call order: for the file form,
 * addTrack is called once and returns track 0, then start, then writeSample with that track, then
 * stop, which closes the file. release stops only when started, so it does not throw on an
 * unstarted sink.
 */
package muxer

import android.media.MediaCodec
import android.media.MediaFormat
import android.system.Os
import android.view.KeyEvent
import app.plugins.PluginBridge
import apkmanager.stringen.v1.StringDecoder
import io.flutter.embedding.android.KeyboardManager
import media.writer.AudioSink
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import util.ErrorReporter

class OutputSink : AudioSink {

    val kind: Int
    var owner: Any?
    val callback: Any?
    var pendingIndex: Int
    var started: Boolean

    constructor(root: PluginBridge, tracks: KeyEvent) {
        kind = 2
        owner = root
        callback = tracks
        // pendingIndex starts at the length of root.first, so addTrack is refused and writes must
        // pass that count as the track index.
        pendingIndex = (root.first as Array<KeyboardManager.Responder>).size
        started = false
    }

    @Throws(IOException::class)
    constructor(path: String?) {
        kind = 1
        callback = path
        pendingIndex = -1
        started = false
        // A null path leaves owner null, and writeSample then drops the bytes.
        owner = path?.let { AudioSink.openFile(it) }
    }

    @Override
    override fun isPaused(): Boolean = this.callback == null

    @Override
    override fun extractBytes(buffer: ByteBuffer?, sample: MediaCodec.BufferInfo): ByteArray {
        // Copies sample.size bytes starting at sample.offset and leaves the position just past
        // them, e.g. offset 4 and size 10 copy bytes 4 to 13.
        val payload = ByteArray(sample.size)
        buffer!!.position(sample.offset)
        buffer.get(payload, 0, payload.size)
        return payload
    }

    @Override
    override fun writeSample(sample: MediaCodec.BufferInfo, payload: ByteBuffer?, trackIndex: Int) {
        if (!started) throw IllegalStateException(StringDecoder._se_v1("").intern())
        if (pendingIndex < 0) throw IllegalStateException(StringDecoder._se_v1("").intern())
        if (pendingIndex != trackIndex) throw IllegalStateException(ErrorReporter.concat(trackIndex, StringDecoder._se_v1("").intern()))

        (owner as RandomAccessFile?)?.apply {
            val handle = fd
            // Os.write sends the bytes from payload's position up to its limit.
            Os.write(handle, payload)
        }
    }

    @Override
    override fun addTrack(format: MediaFormat): Int {
        if (started) throw IllegalStateException(StringDecoder._se_v1("").intern())
        if (pendingIndex >= 0) throw IllegalStateException(StringDecoder._se_v1("").intern())
        pendingIndex = 0
        return 0
    }

    @Override
    override fun release() {
        if (started) stop()
    }

    @Override
    override fun start() {
        if (started) throw IllegalStateException(StringDecoder._se_v1("").intern())
        started = true
    }

    @Override
    override fun stop() {
        if (!started) throw IllegalStateException(StringDecoder._se_v1("").intern())
        started = false
        (owner as RandomAccessFile?)?.close()
    }
}
