package app.muxer

import album.compress.ChunkType
import android.media.MediaFormat
import android.support.v4.media.a_2
import android.support.v4.media.session.b_2
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.f_2
import androidx.fragment.app.o0_2
import androidx.media3.exoplayer.D_2
import androidx.media3.exoplayer.V_2
import apkmanager.stringen.v1.StringDecoder
import app.bridge3.InstanceRegistry
import app.bridge3.ReplyHandler
import app.bridge3.WebBridge
import app.util.AppServiceHelper
import channel.ChannelDispatcher
import com.google.common.collect.I_2
import com.google.common.collect.M_2
import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveGiftManager
import com.tencent.cloud.tuikit.engine.extension.TUILiveListManager
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceInvitationManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveConnectionManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveGiftManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUISongListManagerImpl
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import errors.CallErrors
import lists.ArgumentLists
import messaging.MessageTransport
import playback.PlayerSettings
import queue.QueueItem
import queue.SessionQueue
import queue.TaskQueue
import selection.TrackSelector
import state.StateHolder
import tracks.TrackOption
import java.util.concurrent.ThreadPoolExecutor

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
    override fun run() {
        when (kind) {
            0 -> {
                val muxer = receiver as MediaMuxerWrapper
                val track = argument as MediaFormat
                val outputType = extra as ChunkType
                try {
                    muxer.addTrack(track, outputType)
                    muxer.maybeStart()
                } catch (error: Throwable) {
                    muxer.onError(error)
                }
                return
            }
            1 -> {
                val helper = receiver as AppServiceHelper?
                val session = argument as b_2
                val executor = extra as ThreadPoolExecutor
                try {
                    val mediaSession = a_2.p(helper!!.context)
                    if (mediaSession == null) {
                        throw RuntimeException(StringDecoder._se_v1("").intern())
                    }
                    val sessionQueue = mediaSession.queue as SessionQueue
                    synchronized(sessionQueue.lock) {
                        sessionQueue.executor = executor
                    }
                    (mediaSession.queue as TaskQueue).enqueue(QueueItem(session, executor))
                } catch (error: Throwable) {
                    session.y(error)
                    executor.shutdown()
                }
                return
            }
            2 -> {
                val webBridge = receiver as WebBridge
                val view = argument as WebView
                val request = extra as ClientCertRequest
                val api = webBridge.api
                val result = StateHolder(5)
                val registrar = api.registrar
                if (!(registrar.instanceRegistry as InstanceRegistry).containsInstance(webBridge)) {
                    CallErrors.report(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        ""
                    )
                    val classInit = WebBridge.CLASS_INIT
                } else {
                    val messenger = registrar.messenger as MessageTransport
                    val codec = registrar.codec()
                    val channelName = StringDecoder._se_v1("").intern()
                    ChannelDispatcher(messenger, channelName, codec, null).send(
                        ArgumentLists.of(arrayOf<Any?>(webBridge, view, request)),
                        ReplyHandler(8, result)
                    )
                }
                return
            }
            3 -> {
                val webBridge = receiver as WebBridge
                val view = argument as WebView
                val request = extra as WebResourceRequest
                val api = webBridge.api
                val result = StateHolder(5)
                val registrar = api.registrar
                if (!(registrar.instanceRegistry as InstanceRegistry).containsInstance(webBridge)) {
                    CallErrors.report(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        ""
                    )
                    val classInit = WebBridge.CLASS_INIT
                } else {
                    val messenger = registrar.messenger as MessageTransport
                    val codec = registrar.codec()
                    val channelName = StringDecoder._se_v1("").intern()
                    ChannelDispatcher(messenger, channelName, codec, null).send(
                        ArgumentLists.of(arrayOf<Any?>(webBridge, view, request)),
                        ReplyHandler(9, result)
                    )
                }
                return
            }
            4 -> {
                val container = receiver as ViewGroup
                val view = argument as View
                val fragment = extra as f_2
                container.endViewTransition(view)
                (fragment.c.b as o0_2).c(fragment)
                return
            }
            5 -> {
                val player = receiver as V_2
                val options = argument as I_2
                val selectedOption = extra as TrackOption?
                val trackHolder = player.c
                val factory = options.f()
                val selector = trackHolder.selector
                val handle = trackHolder.playerHandle
                selector.options = M_2.m(factory)
                if (!factory.isEmpty()) {
                    selector.firstOption = factory[0] as TrackOption
                    selector.selectedOption = selectedOption!!
                }
                if (selector.currentOption == null) {
                    selector.currentOption = TrackSelector.create(
                        handle,
                        selector.options as M_2,
                        selector.firstOption as TrackOption?,
                        selector.settings as PlayerSettings?
                    )
                }
                selector.apply((handle as D_2).t())
                return
            }
            6 -> {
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
            10 -> {
                TUILiveConnectionManagerImpl.d(
                    receiver as TUILiveConnectionManagerImpl?,
                    argument as List<*>?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            11 -> {
                TUILiveGiftManagerImpl.c(
                    receiver as TUILiveGiftManagerImpl?,
                    argument as String?,
                    extra as TUILiveGiftManager.GetGiftCountCallback?
                )
                return
            }
            12 -> {
                TUILiveGiftManagerImpl.b(
                    receiver as TUILiveGiftManagerImpl?,
                    argument as String?,
                    extra as TUILiveGiftManager.GetGiftListCallback?
                )
                return
            }
            13 -> {
                TUILiveGiftManagerImpl.e(
                    receiver as TUILiveGiftManagerImpl?,
                    argument as String?,
                    extra as TUILiveGiftManager.GetLikesCountCallback?
                )
                return
            }
            14 -> {
                TUILiveListManagerImpl.p(
                    receiver as TUILiveListManagerImpl?,
                    argument as TUILiveListManager.LiveInfo?,
                    extra as TUILiveListManager.LiveInfoCallback?
                )
                return
            }
            15 -> {
                TUILiveListManagerImpl.l(
                    receiver as TUILiveListManagerImpl?,
                    argument as String?,
                    extra as TUILiveListManager.LiveStatisticsCallback?
                )
                return
            }
            16 -> {
                TUISongListManagerImpl.j(
                    receiver as TUISongListManagerImpl?,
                    argument as String?,
                    extra as TUIRoomDefine.ActionCallback?
                )
                return
            }
            17 -> {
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
