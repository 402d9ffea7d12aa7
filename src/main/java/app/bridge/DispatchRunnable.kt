package app.bridge

import album.compress.CompressParams
import album.compress.EncodedSample
import album.compress.LogWriter
import album.compress.Transcoder
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.LongSparseArray
import android.view.inputmethod.InputMethodManager
import androidx.media3.exoplayer.A_2
import androidx.media3.exoplayer.D_2
import androidx.media3.exoplayer.I_2
import androidx.media3.exoplayer.c_2
import androidx.media3.exoplayer.d_2
import androidx.media3.exoplayer.e_2
import androidx.media3.exoplayer.f0_2
import androidx.media3.exoplayer.hls.k_2
import androidx.media3.exoplayer.hls.l_2
import androidx.media3.exoplayer.hls.r_2
import androidx.media3.exoplayer.l0_2
import androidx.media3.exoplayer.x_2
import apkmanager.stringen.v1.StringDecoder as H4951928d
import album.picker.view.AlbumListOverlay
import app.analytics.SimpleEvent
import app.audio.RecordingSession
import app.callback.ReplyCallback
import app.channel.ChannelDispatcher
import app.compat.MainThreadCallback
import app.dispatch.EventForwarder
import app.encoder.Encoder
import app.encoder.EncoderThread
import app.encoder.InputChunk
import app.encoder.createEncoder
import app.error.ErrorHelper
import app.media.Format
import app.media.VideoSize
import app.messaging.Messenger
import app.muxer.AudioTranscoder
import app.muxer.IdleCallback
import app.muxer.MediaMuxerWrapper
import app.muxer.MuxerHandler
import app.muxer.VideoTranscoder
import app.playlist.PlaylistEntry
import app.plugin.PluginHandler
import app.proxy.InstanceManager
import app.proxy.ProxiedInstance
import app.record.AudioSource
import app.record.RecordState
import app.result.ResultAdapter
import app.source.MediaPeriodKey
import app.util.Checks
import app.video.VideoEventDispatcher
import app.video.VideoOutputState
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveConnectionManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.AlbumModel
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

/** Runs one of several small tasks, chosen by [opcode], on the two captured values. */
class DispatchRunnable(
    val opcode: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /** Shortcut for the video input format task; the third value is not kept. */
    constructor(dispatcher: VideoEventDispatcher, format: Format, evaluation: e_2) : this(4, dispatcher, format)

    override fun run() {
        when (opcode) {
            0 -> run0(first, second)
            1 -> run1(first, second)
            2 -> run2(first, second)
            3 -> run3(first, second)
            4 -> run4(first, second)
            5 -> run5(first, second)
            6 -> run6(first, second)
            7 -> run7(first, second)
            8 -> run8(first, second)
            9 -> run9(first, second)
            10 -> run10(first, second)
            11 -> run11(first, second)
            12 -> run12(first, second)
            13 -> run13(first, second)
            14 -> run14(first, second)
            15 -> run15(first, second)
            16 -> run16(first, second)
            17 -> run17(first, second)
            18 -> run18(first, second)
            19 -> run19(first, second)
            20 -> run20(first, second)
            21 -> run21(first, second)
            22 -> run22(first, second)
            23 -> run23(first, second)
            24 -> run24(first, second)
            25 -> run25(first, second)
            26 -> run26(first, second)
            27 -> run27(first, second)
            28 -> run28(first, second)
            else -> run29(first, second)
        }
    }

    private fun run0(a: Any?, b: Any?) {
        a as InputMethodManager
        b as TextEditOverlay
        a.showSoftInput(b.inputField, InputMethodManager.SHOW_IMPLICIT)
    }
    private fun run1(a: Any?, b: Any?) {
        a as PluginHandler
        b as VideoSize
        (a.second as VideoOutputState).sizeListener.onSizeChanged(b)
    }
    private fun run2(a: Any?, b: Any?) {
        a as VideoEventDispatcher
        b as c_2
        EventForwarder.forward(a.listener.a.H, b)
    }
    private fun run3(a: Any?, b: Any?) {
        a as VideoEventDispatcher
        b as VideoSize
        val p = a.listener.a
        p.y0 = b
        p.n.e(25, x_2(b))
    }
    private fun run4(a: Any?, b: Any?) {
        a as VideoEventDispatcher
        b as Format
        val p = a.listener.a
        p.T = b
        val analytics = p.t
        analytics.sendEvent(analytics.readingPeriodEventTime(), 1017, SimpleEvent(21))
    }
    private fun run5(a: Any?, b: Any?) {
        a as VideoEventDispatcher
        b as d_2
        synchronized(b) { }
        val p = a.listener.a
        val analytics = p.t
        val eventTime = analytics.eventTimeFor(analytics.periodTracker.playingPeriodId as MediaPeriodKey)
        analytics.sendEvent(eventTime, 1020, io.trtc.tuikit.atomicx.elnetia.util.a_2(eventTime, b, 3))
        p.T = null
    }
    private fun run6(a: Any?, b: Any?) {
        a as AudioTranscoder
        b as MuxerHandler
        a.releaseCodecs()
        b.shutdown()
    }
    private fun run7(a: Any?, b: Any?) {
        a as AudioTranscoder
        b as LogWriter
        a.listener = b
        a.outputMimeType?.let { b.log(it); return }
        try { a.lastProgressTime = SystemClock.elapsedRealtime(); a.pump() } catch (e: Throwable) { val m = e.message ?: H4951928d._se_v1("").intern(); Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + m); a.listener?.log(m) }
    }
    private fun run8(a: Any?, b: Any?) {
        a as MuxerHandler
        b as IdleCallback
        val t = a.tag
        if (a.looper === Looper.getMainLooper()) { Log.e(t, H4951928d._se_v1("").intern()); return }
        Log.i(t, H4951928d._se_v1("").intern())
        Looper.myQueue().addIdleHandler(b)
    }
    private fun run9(a: Any?, b: Any?) {
        a as Runnable
        b as CountDownLatch
        a.run()
        b.countDown()
    }
    private fun run10(a: Any?, b: Any?) {
        a as MediaMuxerWrapper
        b as MuxerHandler
        a.release()
        b.shutdown()
    }
    private fun run11(a: Any?, b: Any?) {
        a as MediaMuxerWrapper
        b as EncodedSample
        if (a.failed) return
        when (b.type.ordinal) {
            0 -> a.videoQueue.addLast(b)
            1 -> a.audioQueue.addLast(b)
        }
    }
    private fun run12(a: Any?, b: Any?) {
        a as VideoTranscoder
        b as MuxerHandler
        a.release()
        b.shutdown()
    }
    private fun run13(a: Any?, b: Any?) {
        a as VideoTranscoder
        b as LogWriter
        a.listener = b
        a.label?.let { b.log(it); return }
        try { a.lastOutputTime = SystemClock.elapsedRealtime(); a.pump() } catch (e: Throwable) { val m = e.message ?: H4951928d._se_v1("").intern(); Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + m); (a.listener ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())).log(m) }
    }
    private fun run14(a: Any?, b: Any?) {
        a as AlbumListOverlay
        b as AlbumModel
        a.store.switchToAlbum(b)
    }
    private fun run15(a: Any?, b: Any?) {
        a as AlbumListOverlay
        b as AlbumListView
        val header = a.contentContainer ?: return
        val hint = a.maskView ?: return
        val insets = a.calculatePanelRect(b)
        AlbumListOverlay.applyRect(hint, insets)
        AlbumListOverlay.applyRect(header, insets)
    }
    private fun run16(a: Any?, b: Any?) {
        a as MainThreadCallback
        a.callback.success(b)
    }
    private fun run17(a: Any?, b: Any?) {
        a as ProxiedInstance
        b as String
        val api = a.api
        val reply = ResultAdapter(3)
        val registrar = api.registrar
        if ((registrar.instanceManager as InstanceManager).containsInstance(a)) {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec()
            val channelName = H4951928d._se_v1("").intern()
            ChannelDispatcher(messenger, channelName, codec, null).send(listOf(a, b), ReplyCallback(18, reply))
        } else ErrorHelper.report(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), "")
    }
    private fun run18(a: Any?, b: Any?) {
        a as EncoderThread
        b as InputChunk
        if (a.stopped) return
        a.pendingInputs.add(b)
        if (a.inputBufferIndex >= 0) a.feedInput()
    }
    private fun run19(a: Any?, b: Any?) {
        a as EncoderThread
        b as Semaphore
        a.endOfStream = b
        if (a.inputBufferIndex >= 0) a.feedInput()
    }
    private fun run20(a: Any?, b: Any?) {
        android.support.v4.media.session.b_2.p(a as androidx.compose.ui.contentcapture.f_2, b as LongSparseArray<*>)
    }
    private fun run21(a: Any?, b: Any?) {
        a as D_2
        b as I_2
        app.font.K -= b.b
        if (b.e) {
            app.font.L = b.c
            app.font.M = true
        }
        if (app.font.K == 0) {
            val info = b.f as f0_2
            val newTimeline = info.a
            val oldEmpty = app.font.A0.a.isEmpty()
            var index = -1
            if (!oldEmpty && newTimeline.isEmpty()) {
                app.font.B0 = -1
                app.font.C0 = 0L
            }
            if (!newTimeline.isEmpty()) {
                val list = Arrays.asList(*(newTimeline as l0_2).i)
                Checks.checkState(list.size == a.q.size)
                for (i in list.indices) {
                    (a.q[i] as A_2).b = list[i]
                }
            }
            var position = -9223372036854775807L
            var changed = true
            if (app.font.M) {
                val bothEmpty = info.a.isEmpty() && app.font.A0.a.isEmpty()
                val samePeriod = info.b == app.font.A0.b
                val samePosition = info.d == app.font.A0.s
                if (bothEmpty || samePeriod && samePosition) {
                    changed = false
                }
                if (changed) {
                    index = a.p()
                    if (!newTimeline.isEmpty() && !info.b.isAd()) {
                        val period = a.p
                        newTimeline.getPeriodByUid(info.b.periodUid, period)
                        position = info.d + period.positionInWindowUs
                    } else {
                        position = info.d
                    }
                }
            } else {
                index = -1
                position = -9223372036854775807L
                changed = false
            }
            app.font.M = false
            app.font.V(info, 1, changed, app.font.L, position, index, false)
        }
    }
    private fun run22(a: Any?, b: Any?) {
        a as r_2
        b as k_2
        ((a.d.c as l_2).c.e[b.n] as PlaylistEntry).refresh(true)
    }
    private fun run23(a: Any?, b: Any?) {
        a as Transcoder
        b as CompressParams
        try {
            a.startDecoding(b)
            val format = a.prepareAudio()
            val muxer = MediaMuxerWrapper((a.outputFile ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())).absolutePath)
            a.muxer = muxer
            muxer.start(LogWriter(a, 0), format)
            val video = a.videoPipeline ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())
            val videoListener = LogWriter(a, 2)
            video.handler?.enqueue(DispatchRunnable(13, video, videoListener))
            a.audioPipeline?.let { audio ->
                val audioListener = LogWriter(a, 1)
                audio.handler?.enqueue(DispatchRunnable(7, audio, audioListener))
            }
        } catch (e: Throwable) {
            Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e.message, e)
            a.finish(false, e.message)
        }
    }
    private fun run24(a: Any?, b: Any?) {
        a as RecordingSession
        b as CountDownLatch
        var enc: Encoder? = null
        var rec: AudioSource? = null
        try {
            val (created, fmt) = a.createEncoder().createEncoder(a.config, a)
            val r = AudioSource(a.config, fmt)
            rec = r
            r.audioRecord.startRecording()
            // The encoder is only handed to cleanup once recording has started.
            enc = created
            created.startEncoding()
            a.source = r
            a.start()
            b.countDown()
            while (a.isRecording) {
                if (a.thread != null && a.stopped.get()) {
                    a.listener.host.setState(RecordState.PAUSE)
                    a.semaphore.acquire()
                    continue
                }
                val pcm = r.read()
                if (pcm.size == 0) continue
                created.encode(pcm)
            }
        } catch (ex: Exception) {
            a.listener.onError(ex)
        } finally {
            b.countDown()
            a.source = null
            a.cleanup(rec, enc)
        }
    }
    private fun run25(a: Any?, b: Any?) {
        a as com.mr.flutter.plugin.filepicker.c_2
        b as Uri
        a.c(b.path)
    }
    private fun run26(a: Any?, b: Any?) {
        a as com.mr.flutter.plugin.filepicker.c_2
        b as IOException
        a.b(H4951928d._se_v1("").intern(), b.message)
    }
    private fun run27(a: Any?, b: Any?) {
        a as MainThreadCallback
        try { a.callback.success(b) } catch (e: OutOfMemoryError) { a.callback.error(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), null) }
    }
    private fun run28(a: Any?, b: Any?) {
        a as TUILiveConnectionManagerImpl
        b as TUIRoomDefine.ActionCallback
        TUILiveConnectionManagerImpl.i(a, b)
    }
    private fun run29(a: Any?, b: Any?) {
        a as TUILiveListManagerImpl
        b as TUILiveListManager.StopLiveCallback
        TUILiveListManagerImpl.i(a, b)
    }
}
