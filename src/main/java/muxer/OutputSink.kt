package muxer

import android.media.MediaCodec
import android.media.MediaFormat
import android.system.Os
import android.view.KeyEvent
import android.view.View
import androidx.core.view.T_2
import app.dispatch.DispatchRunnable
import app.errors.ErrorReporter
import app.plugins.PluginBridge
import app.tasks.ActionRunnable
import apkmanager.stringen.v1.StringDecoder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import io.flutter.embedding.android.G_2
import media.writer.AudioSink
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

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
        pendingIndex = (root.handlers as Array<G_2>).size
        started = false
    }

    constructor(sheet: BottomSheetBehavior<*>) {
        kind = 3
        owner = sheet
        callback = ActionRunnable(19, this)
        pendingIndex = 0
        started = false
    }

    constructor(sheet: SideSheetBehavior<*>) {
        kind = 0
        owner = sheet
        callback = DispatchRunnable(6, this)
        pendingIndex = 0
        started = false
    }

    @Throws(IOException::class)
    constructor(path: String?) {
        kind = 1
        callback = path
        pendingIndex = -1
        started = false
        owner = path?.let { AudioSink.openFile(it) }
    }

    @Override
    override fun isPaused(): Boolean = (this.callback as String?) == null

    @Override
    override fun extractBytes(buffer: ByteBuffer, sample: MediaCodec.BufferInfo): ByteArray {
        val payload = ByteArray(sample.size)
        buffer.get(payload, sample.offset, payload.size)
        return payload
    }

    @Override
    override fun writeSample(sample: MediaCodec.BufferInfo, payload: ByteBuffer, trackIndex: Int) {
        if (!started) throw IllegalStateException(StringDecoder._se_v1("").intern())
        if (pendingIndex < 0) throw IllegalStateException(StringDecoder._se_v1("").intern())
        if (pendingIndex != trackIndex) throw IllegalStateException(ErrorReporter.withIndex(trackIndex, StringDecoder._se_v1("").intern()))

        (owner as RandomAccessFile?)?.apply {
            val handle = fd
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

    fun scheduleAnimation(trackIndex: Int) {
        when (kind) {
            0 -> {
                val behavior = owner as SideSheetBehavior<*>
                val reference = behavior.p
                if (reference != null && reference.get() != null) {
                    pendingIndex = trackIndex
                    if (!started) {
                        val view = behavior.p.get() as View
                        // touches the view helper class before posting
                        val animatorMap = T_2.a
                        view.postOnAnimation(callback as DispatchRunnable)
                        started = true
                    }
                }
            }

            else -> {
                val behavior = owner as BottomSheetBehavior<*>
                val reference = behavior.U
                if (reference != null && reference.get() != null) {
                    pendingIndex = trackIndex
                    if (!started) {
                        val view = behavior.U.get() as View
                        // touches the view helper class before posting
                        val animatorMap = T_2.a
                        view.postOnAnimation(callback as ActionRunnable)
                        started = true
                    }
                }
            }
        }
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
