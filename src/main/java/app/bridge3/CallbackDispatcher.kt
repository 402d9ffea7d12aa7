/*
 * Routes many unrelated callback interfaces through one class: the constructor's `kind` picks a
 * behaviour and `target` holds the object that behaviour works on. Each override casts `target`,
 * and often its arguments, to the type its branch expects, so a mismatched `kind`/`target` pair
 * fails with ClassCastException at call time. `accept`, `handleCall`, `construct`, `invoke` and
 * `onMethodCall` branch on `kind`; `isInstanceOfAny`, `dispatchResult` and `onCallback` ignore it.
 * Both fields are read-only, so the chosen behaviour is fixed for the life of the instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge3

import android.support.v4.media.a_2
import android.support.v4.media.session.b_2
import android.view.View
import android.webkit.WebStorage
import androidx.media3.exoplayer.PlayerStateHolder
import apkmanager.stringen.v1.StringDecoder
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException as ErrorEvent
import androidx.media3.common.Player
import androidx.media3.common.Tracks as TrackEvent
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup as ModeEvent
import androidx.media3.extractor.text.CueEncoder
import androidx.media3.extractor.text.CuesWithTiming as TimestampHolder
import app.log.ErrorLogger
import app.messaging.BinaryMessenger
import app.messaging.MessageSink
import app.messaging.MethodCall
import app.messaging.MethodCallHandler
import app.messaging.MethodResult
import app.push.CopyFileTask
import app.push.ThumbnailCreator
import app.tint.ResultCallback
import app.timestamp.Sample
import app.timestamp.TrackState
import app.util.CallHandler
import app.view.ViewPredicate
import com.bumptech.glide.e_2
import com.google.common.collect.ImmutableList
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper as TypeNames
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.trtcplugin.trtc.TRTCCloudManager
import com.tencent.trtcplugin.view.TXCloudVideoViewChannel
import io.trtc.tuikit.atomicx.device_info.Device
import io.trtc.tuikit.atomicx.permission.Permission
import io.flutter.plugin.common.BasicMessageChannel
import eventutil.Event
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Shared callback implementation; [kind] selects which behaviour applies to [target]. */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : MessageSink,
    BinaryMessenger,
    ViewPredicate,
    CallHandler,
    MethodCallHandler,
    ObjectConstructor<Any>,
    TUIPipelineBridgeDefine.APICallRespondCallback,
    Event {
    /**
     * `target` must be an array of classes. Returns true as soon as `view` is an instance of any
     * of them, and false for an empty array.
     */
    override fun isInstanceOfAny(view: View): Boolean {
        val boxTypes: Array<Class<out Any>> = target as Array<Class<out Any>>
        return boxTypes.any { it.isInstance(view) }
    }

    /**
     * Kind 23 stores every cue frame and only forwards some of them. The frame's cues are encoded
     * with its duration into a Sample stamped at the frame's start time. The sample is always
     * appended to the track state. It is emitted only if no seek is pending or the frame ends at
     * or after the seek point. For example, with seek 5,000,000 µs, a frame ending at 4,000,000 µs
     * is kept but not emitted. Any other kind appends the frame to a Guava list builder, which
     * rejects null elements.
     */
    override fun accept(m: Any) {
        when (kind) {
            23 -> {
                val s: TrackState = target as TrackState
                val frame: TimestampHolder = m as TimestampHolder
                val timeUs: Long = frame.startTimeUs
                val entries = frame.cues
                val bytes: ByteArray = CueEncoder().encode(entries, frame.durationUs)
                val sample: Sample = Sample(timeUs, bytes)
                s.samples.add(sample)
                val seekTimeUs: Long = s.seekTimeUs
                // -9223372036854775807 marks an unset seek position
                if (seekTimeUs == -9223372036854775807L || frame.endTimeUs >= seekTimeUs) {
                    s.emit(sample)
                }
            }

            else -> (target as ImmutableList.Builder<Any>).add(m as TimestampHolder?)
        }
    }

    /**
     * `call` must be a list whose first element is a Long id. Both branches register an object
     * under that id in the registrar's instance store. Kind 3 registers the process-wide
     * WebStorage instance; any other kind registers a new CallbackAdapter wrapping the channel
     * holder. Only failures inside `try`, including the cast of the instance store, become an
     * error reply. A bad `target` or `call` throws to the caller before any reply is sent.
     */
    override fun handleCall(
        call: Any?,
        handler: BasicMessageChannel.Reply<Any?>,
    ) {
        when (kind) {
            3 -> {
                val controller: ChannelHolder = target as ChannelHolder
                val viewId: List<Any?> = call as List<Any?>
                val id: Long = viewId[0] as Long
                val result: List<Any?> =
                    try {
                        val state = controller.registrar.instances as PermissionState
                        val things: WebStorage = WebStorage.getInstance()
                        state.addInstance(id, things)
                        a_2.N(null)
                    } catch (t: Throwable) {
                        b_2.G(t)
                    }
                // Exactly one reply is sent per call, carrying whichever list the try or catch
                // branch produced.
                handler.reply(result)
            }

            else -> {
                val controller: ChannelHolder = target as ChannelHolder
                val viewId: List<Any?> = call as List<Any?>
                val id: Long = viewId[0] as Long
                val result: List<Any?> =
                    try {
                        val state = controller.registrar.instances as PermissionState
                        state.addInstance(id, CallbackAdapter(controller))
                        a_2.N(null)
                    } catch (t: Throwable) {
                        b_2.G(t)
                    }
                handler.reply(result)
            }
        }
    }

    /**
     * `target` is the ReplyCallback that receives the outcome. A list of more than one element is
     * treated as an error: it reads code, message and details from positions 0, 1 and 2. A list
     * with zero or one element counts as success with Unit. Any non-list reply, including null,
     * produces an error built through ErrorLogger instead.
     */
    override fun dispatchResult(reply: Any?) {
        val block: ReplyCallback = target as ReplyCallback
        if (reply is List<*>) {
            if (reply.size > 1) {
                val code: String = reply[0] as String
                val message: String = reply[1] as String
                val details: String? = reply[2] as String?
                val error: Any =
                    e_2.k(
                        ConnectionInfo(code, message, details),
                    )
                block.invoke(Result(error))
            } else {
                block.invoke(Result(Unit))
            }
        } else {
            val code: String =
                StringDecoder._se_v1("").intern()
            val message: String = StringDecoder._se_v1("").intern()
            val error: Any = ErrorLogger.error(message, code, "")
            block.invoke(Result(error))
        }
    }

    /**
     * Kind 18 calls a stored Constructor. Any other kind allocates an instance of a stored Class
     * through Gson's UnsafeAllocator, which does not run a constructor. Every checked failure is
     * rethrown as a RuntimeException.
     */
    override fun construct(): Any? =
        when (kind) {
            18 -> {
                val ctor: Constructor<*> = target as Constructor<*>
                val remaining: String = StringDecoder._se_v1("").intern()
                val prefix: String = StringDecoder._se_v1("").intern()
                try {
                    // The empty argument array means only no-argument constructors succeed. For
                    // any other constructor, reflection throws IllegalArgumentException, which
                    // none of these handlers catch.
                    ctor.newInstance(*arrayOfNulls<Any>(0))
                } catch (e: InstantiationException) {
                    throw RuntimeException(prefix + TypeNames.constructorToString(ctor) + remaining, e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        prefix + TypeNames.constructorToString(ctor) + remaining,
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        StringDecoder._se_v1("").intern(),
                        e,
                    )
                }
            }

            else ->
                run {
                    val type: Class<*> = target as Class<*>
                    try {
                        // Any allocation failure is wrapped with the class name in the message.
                        UnsafeAllocator.INSTANCE.newInstance(type)
                    } catch (e: Exception) {
                        throw RuntimeException(
                            StringDecoder._se_v1("").intern() +
                                type +
                                StringDecoder._se_v1("").intern(),
                            e,
                        )
                    }
                }
        }

    /**
     * `m` is the listener being notified and `target` is the event payload. `kind` selects which
     * Player.Listener callback receives it. Unmatched kinds deliver `target` through the plain
     * cue-list overload of `onCues`.
     */
    override fun invoke(m: Any) =
        when (kind) {
            10 -> (m as Player.Listener).onCues(target as ModeEvent)
            11 -> (m as Player.Listener).onTracksChanged(target as TrackEvent)
            12 -> (m as Player.Listener).onPlayerError(target as ErrorEvent)
            13 -> (m as Player.Listener).onMediaMetadataChanged((target as PlayerStateHolder).a.S)
            14 -> (m as Player.Listener).onMetadata(target as Metadata)
            else -> (m as Player.Listener).onCues(target as List<Cue>)
        }

    /**
     * Passes the error, request id and JSON payload, together with the stored response callback,
     * to a static helper on the room engine. `kind` plays no part here.
     */
    override fun onCallback(
        error: TUICommonDefine.Error?,
        requestId: String?,
        callBackJson: String?,
    ) {
        val callback: TUIRoomDefine.JsonAPIResponseCallback =
            target as TUIRoomDefine.JsonAPIResponseCallback
        TUIRoomEngineImpl.a0(callback, error, requestId, callBackJson)
    }

    /**
     * Kinds 17 and 21 hand the call to the target's own method-call handler. Kind 22 and unmatched
     * kinds go to static helpers, which need `result` to also implement ResultCallback.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: MethodResult,
    ) {
        when (kind) {
            17 -> {
                val device: Device = target as Device
                device.handleMethodCall(call, result)
            }

            21 -> {
                val manager: TRTCCloudManager = target as TRTCCloudManager
                manager.onMethodCall(call, result)
            }

            22 ->
                TXCloudVideoViewChannel.a(
                    target as TXCloudVideoViewChannel,
                    call,
                    result as ResultCallback,
                )

            // Kind 27 accepts one method name and answers `notImplemented` for any other. Work is
            // queued only while the creator is not cancelled and `activeCheck` returns true; that
            // result must be a Boolean or the cast throws.
            27 ->
                run {
                    val creator: ThumbnailCreator = target as ThumbnailCreator
                    if (call.method != StringDecoder._se_v1("").intern()) {
                        result.notImplemented()
                        return
                    }
                    if (!creator.cancelled) {
                        val appId: Any? = creator.activeCheck.invoke()
                        if (appId as Boolean) {
                            val frame: String? = call.argument(StringDecoder._se_v1("").intern())
                            val videoPath: String = frame ?: ""
                            val slot: String? = call.argument(StringDecoder._se_v1("").intern())
                            val seekPx: String = slot ?: ""
                            val width: Number? = call.argument(StringDecoder._se_v1("").intern())
                            // A missing width defaults to 720, then the value is clamped to
                            // 2..720. For example, 1080 becomes 720 and 0 becomes 2.
                            val targetWidth: Int = width?.toInt() ?: 720
                            val clamped: Int =
                                targetWidth.coerceIn(2, 720)
                            val height: Number? = call.argument(StringDecoder._se_v1("").intern())
                            // A missing height defaults to 82, then the value is clamped to
                            // 1..100. For example, 150 becomes 100.
                            val targetHeight: Int = height?.toInt() ?: 82
                            val yOffset: Int =
                                targetHeight.coerceIn(1, 100)
                            try {
                                val exec: Executor = creator.executor
                                val task: CopyFileTask =
                                    CopyFileTask(creator, videoPath, seekPx, clamped, yOffset, result as ResultCallback)
                                // Replying to `result` is left to the queued task, so this path
                                // sends nothing itself on success. If the executor refuses the
                                // task, an error reply is sent instead.
                                exec.execute(task)
                            } catch (e: RejectedExecutionException) {
                                val message: String = StringDecoder._se_v1("").intern()
                                (result as ResultCallback).error(
                                    StringDecoder._se_v1("").intern(),
                                    message,
                                    null,
                                )
                            }
                            // Returning here stops a successful or rejected dispatch from falling
                            // through to the error reply below.
                            return
                        }
                    }
                    // Reached only when the creator is cancelled or `activeCheck` returned false;
                    // the caller then gets an error reply.
                    val message: String = StringDecoder._se_v1("").intern()
                    (result as ResultCallback).error(StringDecoder._se_v1("").intern(), message, null)
                }

            else -> Permission.a(target as Permission, call, result as ResultCallback)
        }
    }
}
