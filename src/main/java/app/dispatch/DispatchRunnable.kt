/*
 * Runs one of many unrelated small jobs, chosen by an integer task id fixed at construction, on
 * whatever thread executes it. The payload is the object that job acts on. run switches on the id,
 * casts the payload to the type that branch expects and calls into it, so a payload of the wrong
 * type throws ClassCastException. The general constructor accepts any id and payload, while the
 * two player constructors fix ids 18 and 19. Some branches schedule more work: the serial-executor
 * branch submits a fresh id 0 instance while tasks remain, and the instance-tracker branch
 * re-posts its cleanup task after draining.
 */
package app.dispatch

import analytics.EventAction

import audio.AudioDecoderThread
import audio.DecoderCallback

import channel.ChannelDispatcher

import core.Token

import emoji.FontLoader

import endicon.DropdownIconDelegate
import endicon.ToggleIconDelegate

import engine.EngineHost

import frame.FrameCounter
import frame.FrameTask
import frame.VsyncListener

import instance.FinalizerApi
import instance.InstanceReference
import instance.InstanceTracker
import instance.ReleaseCallback

import media.AudioServices

import messaging.MethodResult

import playback.PlaybackController

import sheet.SettleTracker

import app.bridge.TaskDispatcher

import text.TraceNames

import typefaces.TypefaceFactory

import util.HandlerWrapper
import util.Logger
import util.TaggedTask

import android.graphics.Typeface
import android.media.MediaCodec
import android.os.Handler
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.animation.core.N_2
import androidx.compose.ui.platform.H_2
import androidx.compose.ui.platform.z_2
import androidx.media3.exoplayer.PlayerState
import androidx.media3.exoplayer.L_2
import androidx.media3.exoplayer.j0_2

import apkmanager.stringen.v1.StringDecoder

import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.TencentCloudChatPushApplication
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveBattleManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveConnectionManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveLayoutManagerImpl
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cos.xml.CosTrackSonarService
import com.tencent.qcloud.track.service.BeaconTrackService

import io.flutter.embedding.engine.FlutterJNI

class DispatchRunnable : Runnable {
    /**
     * Selects the branch of run; any value not matched there falls through to the final else
     * branch.
     */
    @JvmField
    val taskId: Int

    /**
     * The object the selected branch works on, cast in run to the type that id requires.
     */
    @JvmField
    val payload: Any?


    public constructor(
        taskId: Int,
        payload: Any?,
    ) {
        this.taskId = taskId
        this.payload = payload
    }

    /**
     * Fixes id 18 and keeps the player as payload, so run later reads its x field and sends an
     * event; the Int argument is not stored.
     */
    public constructor(
        player: L_2,
        i: Int,
    ) {
        this.taskId = 18
        this.payload = player
    }

    /**
     * Fixes id 19 and keeps only the message as payload, which runSafely later casts back to j0_2.
     */
    public constructor(
        player: L_2,
        message: j0_2,
    ) {
        this.taskId = 19
        this.payload = message
    }


    /**
     * Calls message.a.x with the message's c and d, then calls message.a(true) in a finally block
     * so it runs even when x throws.
     */
    private fun runSafely() {
        val message = (this.payload) as j0_2
        try {
            synchronized(message) {}
            try {
                message.a.x(message.c, message.d)

            } finally {
                message.a(true)
            }

        } catch (e: androidx.media3.exoplayer.k_2) {
            // Only k_2 is caught here: it is logged and rethrown wrapped in a RuntimeException,
            // while any other exception propagates unchanged.
            Logger.error(
                StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern(), e
            )
            throw RuntimeException(e)
        }
    }

    public override fun run() {
        when (this.taskId) {

            12 -> {
                val tracker = this.payload as InstanceTracker
                // A closed tracker returns at once and does not re-post cleanupTask, so periodic
                // cleanup stops once closed is set.
                if (!tracker.closed) {
                    while (true) {
                        // Drains every reference the garbage collector has queued so far; poll
                        // returning null ends the loop.
                        val reference = tracker.referenceQueue.poll() as InstanceReference? ?: break
                        // Removing the reference from identifiers means a reference already
                        // removed yields null and sends nothing twice.
                        val identifier =
                            (tracker.identifiers as MutableMap<Any?, Any?>).remove(reference) as Long?
                        if (identifier != null) {
                            tracker.weakInstances.remove(identifier)
                            tracker.strongInstances.remove(identifier)
                            val listener = tracker.finalizationListener
                            val longValue = identifier.toLong()
                            val api = listener.api as FinalizerApi
                            val callback = ReleaseCallback(longValue)
                            val s = StringDecoder.decodeString("").intern()
                            // Tells the other side of the channel that this identifier was
                            // released, after both the weak and strong maps have dropped it.
                            ChannelDispatcher(
                                api.messenger, s, FinalizerApi.codec.value, null
                            ).send(
                                android.support.v4.media.a_2.N(identifier),
                                TaskDispatcher(7, callback)
                            )
                        }
                    }
                    // Re-arms the cleanup so queued references are drained again after
                    // cleanupInterval.
                    tracker.handler.postDelayed(tracker.cleanupTask, tracker.cleanupInterval)
                } else {
                    return
                }
            }

            10 -> {
                val loader = this.payload as FontLoader
                val messagePrefix = StringDecoder.decodeString("").intern()
                // If the callback is already null, the branch returns early without fetching
                // anything and without calling cleanUp.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.fetchFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result code aborts with a message built from the prefix, the
                    // code and a suffix. For example, code 1 becomes prefix + "1" + suffix, and
                    // the catch below hands that error to callback.y.
                    if (resultCode != 0) {
                        throw RuntimeException(
                            StringBuilder(messagePrefix).append(resultCode)
                                .append(StringDecoder.decodeString("").intern()).toString()
                        )
                    }
                    // Each failure closes the trace sections opened so far before it is reported.
                    val metadata = try {
                        Trace.beginSection(StringDecoder.decodeString("").intern())
                        val context = loader.context
                        val fonts = arrayOf(fontInfo)
                        Trace.beginSection(TraceNames.truncate(StringDecoder.decodeString("").intern()))
                        // The inner section is closed in both the success and failure paths, so
                        // the outer catch only has to close the outer section.
                        val typeface: Typeface? = try {
                            TypefaceFactory.instance.create(context, fonts, 0)
                        } catch (p: Throwable) {
                            Trace.endSection()
                            throw p
                        }
                        Trace.endSection()
                        val buffer = android.support.v4.media.a_2.R(loader.context, fontInfo.uri)
                        // Both the byte buffer and the typeface are required; a null in either is
                        // reported as an error rather than producing partial metadata.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException(StringDecoder.decodeString("").intern())
                        }
                        val created = try {
                            Trace.beginSection(StringDecoder.decodeString("").intern())
                            ChannelDispatcher(
                                typeface, com.bumptech.glide.d_2.O(buffer)
                            )
                        } catch (p: Throwable) {
                            Trace.endSection()
                            throw p
                        }
                        Trace.endSection()
                        created
                    } catch (t: Throwable) {
                        Trace.endSection()
                        throw t
                    }
                    Trace.endSection()
                    // The callback is read under the lock so that a callback cleared concurrently
                    // is skipped through ?. and not invoked.
                    synchronized(loader.lock) {
                        loader.callback?.z(metadata)
                    }
                    loader.cleanUp()
                    return
                } catch (t: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.y(t)
                    }
                    loader.cleanUp()
                }
            }

            27 -> TUIRoomEngineImpl.x(this.payload as TUIRoomDefine.ActionCallback)

            6 -> {
                val tracker = this.payload as SettleTracker
                // Cleared first so another settle step can be posted while this one runs.
                tracker.posted = false
                val sideSheetBehavior = tracker.behavior as SideSheetBehavior
                val dragHelper = sideSheetBehavior.i
                // While the drag helper still reports motion, settling continues toward
                // targetState; otherwise, if h is 2, r is called with the same target state.
                if (dragHelper != null && dragHelper.continueSettling(true)) tracker.continueSettling(tracker.targetState)
                else if (sideSheetBehavior.h == 2) sideSheetBehavior.r(tracker.targetState)
            }

            7 -> (this.payload as ToggleIconDelegate).animateIcon(true)

            8 -> {
                val delegate = this.payload as DropdownIconDelegate
                // The icon and the expanded flag are both set from the current popup state, so
                // they cannot disagree after this runs.
                val popupShowing = delegate.dropdownView.isPopupShowing
                delegate.updateIcon(popupShowing)
                delegate.expanded = popupShowing
            }

            9 -> (this.payload as TextInputLayout).e.requestLayout()

            14 -> {
                val manager = this.payload as androidx.compose.ui.contentcapture.f_2
                // Nothing at all is done unless e() returns true; then view.p(true) runs and the
                // id set m is scanned inside a trace section.
                val enabled = manager.e()
                val view = manager.b
                if (enabled) {
                    Trace.beginSection(StringDecoder.decodeString("").intern())
                    try {
                        view.p(true)
                        val ids = manager.m
                        val elements = ids.b
                        val metadata = ids.a
                        // The final metadata word is never scanned as a group, since lastIndex is
                        // size - 2.
                        val lastIndex = metadata.size - 2
                        // Walk the occupied slots of the id set, eight per metadata word.
                        if (lastIndex >= 0) {
                            var groupIndex = 0
                            while (true) {
                                var word = metadata[groupIndex]
                                // The test is false only when every byte of the word has its high
                                // bit set, so such a group has no occupied slot and is skipped.
                                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // For every group before the last this gives 8, and for the
                                    // last group it gives 7. With lastIndex 2, group 1 gives 8 -
                                    // (~(-1) >>> 31) = 8 - 0 = 8, and group 2 gives 8 - (~0 >>>
                                    // 31) = 8 - 1 = 7.
                                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                    for (slot in 0 until slotCount) {
                                        // A low byte under 128 marks an occupied slot, and
                                        // shifting the word right by 8 moves the next slot's byte
                                        // into place.
                                        if ((word and 0xffL) < 128L) {
                                            val id = elements[(groupIndex shl 3) + slot]
                                            // An id that d() no longer reports through a gets a
                                            // VIEW_DISAPPEAR event queued, and Token.INSTANCE is
                                            // passed to i.m.
                                            if (!manager.d().a(id)) {
                                                manager.e.add(
                                                    androidx.compose.ui.contentcapture.g_2(
                                                        id, manager.l,
                                                        androidx.compose.ui.contentcapture.h_2.VIEW_DISAPPEAR, null
                                                    )
                                                )
                                                manager.i.m(Token.INSTANCE)
                                            }
                                        }
                                        word = word shr 8
                                    }
                                    // A group of fewer than 8 slots is the last one scanned, so
                                    // the walk ends there.
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (groupIndex == lastIndex) {
                                    break
                                }
                                groupIndex++
                            }
                        }
                        Trace.beginSection(StringDecoder.decodeString("").intern())
                        try {
                            // This trace section is nested inside the outer one and closed in its
                            // own finally block, so both sections close even if g throws.
                            manager.g(view.semanticsOwner.a(), manager.n)
                        } finally {
                            Trace.endSection()
                        }
                        manager.b(manager.d())
                        manager.k()
                        // o is cleared only after g, b and k finish; if any of them throws, o
                        // keeps its value.
                        manager.o = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }

            1 -> {
                val frameTask = this.payload as FrameTask
                frameTask.target.update()
            }

            0 -> {
                val serial = this.payload as SerialExecutor
                val executor = serial.executor
                val tasks = serial.tasks
                val running = serial.running
                // compareAndSet lets only one runner take a task at a time; a runner that loses
                // the race returns without doing anything and without resubmitting.
                if (running.compareAndSet(false, true)) try {
                    (tasks.poll() as Runnable?)?.let { it.run() }
                } finally {
                    // The flag is released before checking for leftover tasks, so the resubmitted
                    // instance can claim it. Each run executes at most one task and hands the rest
                    // to a new instance.
                    running.set(false)
                    if (!tasks.isEmpty()) executor.execute(DispatchRunnable(0, serial))
                }

            }

            11 -> (this.payload as MethodResult).complete()

            2 -> {
                val counter = this.payload as FrameCounter
                // Only decrements; no lower bound is enforced here.
                counter.pending--
            }

            26 -> TUILiveLayoutManagerImpl.a(this.payload as TUILiveLayoutManagerImpl)

            17 -> {
                val player = this.payload as PlayerState
                val listeners = player.D
                val context = player.f
                val generateAudioSessionId =
                    AudioServices.audioManager(context).generateAudioSessionId()
                // A result of -1 from generateAudioSessionId is stored as 0 instead.
                val sessionId = if (generateAudioSessionId == -1) 0 else generateAudioSessionId
                listeners.f = sessionId
                val task = TaggedTask(listeners, sessionId, 0)
                val wrapper = listeners.c as HandlerWrapper
                // The session id is written to listeners in every case, but the task is posted
                // only while the handler's looper thread is alive.
                if (wrapper.handler.looper.thread.isAlive) {
                    wrapper.post(task)
                }
            }

            25 -> TUILiveConnectionManagerImpl.h(this.payload as TUILiveConnectionManagerImpl)

            13 -> {
                val decoderThread = this.payload as AudioDecoderThread
                val format = decoderThread.format
                // 16 bits per value, scaled by 1e-6.
                decoderThread.bytesPerMicrosecond =
                    16 / 8.0f * format.getInteger(StringDecoder.decodeString("").intern()) *
                        format.getInteger(StringDecoder.decodeString("").intern()) * 1e-06f
                var codec: MediaCodec? = null
                try {
                    codec = MediaCodec.createByCodecName(decoderThread.codecName)
                    // The callback is registered with a handler on the thread's looper before
                    // configure and start.
                    codec.setCallback(DecoderCallback(decoderThread), Handler(decoderThread.looper))
                    codec.configure(format, null, null, 1)
                    codec.start()
                    val session = decoderThread.sink.openSession(decoderThread.track.id)
                    // codec and session are stored only after every step succeeds. On any
                    // exception a codec that was created is released and onError receives the
                    // exception, leaving both fields untouched.
                    decoderThread.codec = codec
                    decoderThread.session = session
                    return
                } catch (e: Exception) {
                    codec?.release()
                    decoderThread.onError(e)
                }
            }

            16 -> {
                val delegate = this.payload as H_2
                Trace.beginSection(StringDecoder.decodeString("").intern())
                try {
                    delegate.d.p(true)
                }
                finally {
                    Trace.endSection()
                }
                Trace.beginSection(StringDecoder.decodeString("").intern())
                try {
                    delegate.m()
                }
                finally {
                    Trace.endSection()
                }
                delegate.I = false
            }

            22 -> {
                val controller = this.payload as PlaybackController
                controller.callback.notifyChanged()
            }

            20 -> {
                val animation = this.payload as N_2
                animation.x()
            }

            4 -> {
                val view = this.payload as View
                // Fails with an exception if the input method service is missing, because of the
                // non-null assertion.
                view.context.getSystemService(InputMethodManager::class.java)!!
                    .showSoftInput(view, 1)
            }

            3 -> {
                val listener = this.payload as VsyncListener
                // Registers the listener itself as the callback for the next vsync.
                listener.choreographer.postVsyncCallback(listener)
            }

            21 -> {
                val picker = this.payload as com.google.android.material.timepicker.e_2
                picker.f()
            }

            15 -> {
                val view = this.payload as z_2
                // Q0 is cleared before the event is checked, so it stays false even when the state
                // exception below is thrown. A null I0 throws through the non-null assertion.
                view.Q0 = false
                val motionEvent = view.I0!!
                // Only this action value is passed to B; any other action throws
                // IllegalStateException.
                if (motionEvent.actionMasked == 10) {
                    view.B(motionEvent)
                } else {
                    throw IllegalStateException(StringDecoder.decodeString("").intern())
                }
            }

            5 -> {
                val host = this.payload as EngineHost
                val jni = host.engine.jni as FlutterJNI
                jni.prefetchDefaultFontManager()
            }

            23 -> TencentCloudChatPushApplication.e(this.payload as TencentCloudChatPushApplication)

            28 -> CosTrackSonarService.a(this.payload as CosTrackSonarService)

            18 -> {
                val collector = (this.payload as L_2).x
                // Sends event 1034 stamped with the time from generateEventTime.
                collector.sendEvent(collector.generateEventTime(), 1034, EventAction(2))
            }

            19 -> runSafely()

            24 -> TUILiveBattleManagerImpl.f(this.payload as TUILiveBattleManagerImpl)

            else -> BeaconTrackService.b(this.payload as BeaconTrackService)
        }
    }
}
