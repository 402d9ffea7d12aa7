/*
 * Bundles a target object, two arguments and an integer selector into a Runnable, so one class can
 * stand in for many deferred calls. When run, kind picks a branch. Kind 0 registers a media track
 * on a MediaMuxerWrapper, asks it to start, and reports any failure back to that same wrapper.
 * Every other kind casts the three captured values to the types its target expects and passes them
 * to a static method on one of the conference or room engine implementation classes. The caller
 * must pair each kind with values of matching types, because the casts happen only when run is
 * called.
 */
package app.muxer

import album.compress.ChunkType
import android.media.MediaFormat
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceInvitationManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

/**
 * Runs one of several deferred tasks; [kind] selects the task and
 * [receiver], [argument] and [extra] are its captured values.
 */
class PushToken(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {
    /**
     * Each branch returns straight after its one call, so exactly one target method runs per
     * invocation. A value of the wrong type for the chosen kind fails with a cast exception here,
     * not when the object is constructed.
     */
    override fun run() {
        // Only kinds 0, 6 to 9 and 17 to 28 have their own branch. Every other value, for example
        // 1, 5, 16, 29 or a negative number, falls into the else branch.
        when (kind) {
            0 -> {
                // These three casts are to non-null types and sit outside the try block, so a null
                // or mistyped value throws from run instead of reaching onError.
                val muxer = receiver as MediaMuxerWrapper
                val track = argument as MediaFormat
                val outputType = extra as ChunkType
                try {
                    // Track registration comes first, and maybeStart is called only if addTrack
                    // returns without throwing.
                    muxer.addTrack(track, outputType)
                    muxer.maybeStart()
                } catch (error: Throwable) {
                    // Catching Throwable sends both exceptions and errors from addTrack or
                    // maybeStart to the wrapper's own handler, so none of them propagate to the
                    // thread running this task.
                    muxer.onError(error)
                }
                return
            }
            6 -> {
                // From kind 6 onward the casts are to nullable types, so a null receiver, argument
                // or extra passes through to the static method unchanged. What happens with null
                // is decided inside that method.
                TUIConferenceInvitationManagerImpl.g(
                    receiver as TUIConferenceInvitationManagerImpl?,
                    argument as String?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            7 -> {
                TUIConferenceListManagerImpl.l(
                    receiver as TUIConferenceListManagerImpl?,
                    argument as String?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            8 -> {
                TUIConferenceListManagerImpl.i(
                    receiver as TUIConferenceListManagerImpl?,
                    argument as TUIConferenceListManager.ConferenceInfo?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            9 -> {
                TUIConferenceListManagerImpl.f(
                    receiver as TUIConferenceListManagerImpl?,
                    argument as String?,
                    extra as TUIConferenceListManager.FetchConferenceInfoCallback?
                )
                return
            }
            17 -> {
                // Kinds 17 to 28 and the else branch all target TUIRoomEngineImpl. They differ
                // only in which static method is called and in the types that argument and extra
                // are cast to.
                TUIRoomEngineImpl.K(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.SeatMode?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            18 -> {
                TUIRoomEngineImpl.u0(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.VideoStreamType?,
                    extra as TUIRoomDefine.RoomVideoEncoderParams?
                )
                return
            }
            19 -> {
                TUIRoomEngineImpl.q0(
                    receiver as TUIRoomEngineImpl?,
                    argument as ArrayList<*>?,
                    extra as TUIRoomDefine.ExperimentalAPIResponseCallback?
                )
                return
            }
            20 -> {
                TUIRoomEngineImpl.s(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.RoomCustomMessage?,
                    extra as TUIRoomDefine.SendCustomMessageCallback?
                )
                return
            }
            21 -> {
                TUIRoomEngineImpl.H(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.UserSearchParam?,
                    extra as TUIRoomDefine.UserSearchCallback?
                )
                return
            }
            22 -> {
                TUIRoomEngineImpl.y(
                    receiver as TUIRoomEngineImpl?,
                    argument as String?,
                    extra as TUIRoomDefine.GetUserInfoCallback?
                )
                return
            }
            23 -> {
                TUIRoomEngineImpl.c0(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.RoomInfo?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            24 -> {
                TUIRoomEngineImpl.w0(
                    receiver as TUIRoomEngineImpl?,
                    argument as HashMap<*, *>?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            25 -> {
                TUIRoomEngineImpl.b(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.AudioQuality?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            26 -> {
                TUIRoomEngineImpl.z(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.RoomTextMessage?,
                    extra as TUIRoomDefine.SendTextMessageCallback?
                )
                return
            }
            27 -> {
                TUIRoomEngineImpl.W(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.VideoStreamType?,
                    extra as TUIRoomDefine.ResolutionMode?
                )
                return
            }
            28 -> {
                TUIRoomEngineImpl.t(
                    receiver as TUIRoomEngineImpl?,
                    argument as String?,
                    extra as TUIRoomDefine.VideoStreamType?
                )
                return
            }
            else -> {
                // Any unlisted kind lands here. A task built with such a kind and values that are
                // not an engine, a stream type and a video view therefore fails with a cast
                // exception rather than being silently skipped.
                TUIRoomEngineImpl.L(
                    receiver as TUIRoomEngineImpl?,
                    argument as TUIRoomDefine.VideoStreamType?,
                    extra as TUIVideoView?
                )
                return
            }
        }
    }
}
