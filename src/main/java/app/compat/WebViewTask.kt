/*
 * Runs one deferred call, picked by an integer code, with up to four stored arguments cast back to
 * the types that branch expects. Codes 0 and 5 deliver an error to the ResultCallback inside a
 * MainThreadCallback, which posts these tasks onto the main looper. Codes 1 to 4 send a WebView
 * event through a MessageChannel, but only while the proxy client is still in its registrar's
 * InstanceRegistry; otherwise they fail the callback directly. Codes 6 to 18 and the else branch
 * hand the slots to static methods on engine and handler classes.
 */
package app.compat

import app.bridge.ProxyRegistrar
import app.callback.IndexedCallback
import app.channel.MessageChannel
import app.errors.Failures
import app.messaging.MessageSender
import app.messaging.PayloadCodec
import app.webkit.InstanceRegistry
import app.webkit.ReplyAdapter
import app.webkit.WebViewClientApi
import app.webkit.WebViewClientProxy

import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import apkmanager.stringen.v1.StringDecoder

import com.tencent.cloud.tuikit.engine.common.TUIVideoView
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceInvitationManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveBattleManagerImpl
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveLayoutManagerImpl
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine

import io.trtc.tuikit.atomicx.elnetia.ElneTiaHandler
import io.trtc.tuikit.atomicx.elnetia.`ElneTiaHandler$createElneTiaListener$1`

import java.util.HashMap

/**
 * The four Any? slots have no fixed meaning, and their names often do not match what a branch
 * stores, so read each branch to see which type it expects in each slot. A value of the wrong type
 * makes run throw, and so does null where a branch casts to a non-null type.
 */
class WebViewTask(
    val compatibilityVersion: Int,
    val latestWebView: Any?,
    val webView: Any?,
    val handler: Any?,
    val path: Any?) : Runnable {
    /**
     * Code 19 matches no listed branch, so run takes else. The arguments are stored out of order:
     * the list goes to latestWebView, outPath to webView, baseUrl to handler and result to path.
     * The else branch reads them back as c(list, result, outPath, baseUrl).
     */
    constructor(handler: List<String?>, result: ElneTiaHandler, outPath: String,
                baseUrl: String) : this(
        19, handler, outPath, baseUrl, result) {
    }

    /**
     * run does not pick a thread itself. For codes 0 and 5 posted by MainThreadCallback, it runs
     * on the main looper.
     */
    override fun run() {
        // Decoded before the switch and read only by the not-registered failure path of codes 1 to
        // 4.
        val errorCode: String = StringDecoder._se_v1("").intern()
        // Each variant forwards the stored arguments to a single call.
        when (compatibilityVersion) {
            // The nullable casts let a null error code or message pass unchanged to
            // callback.error, with path passed as the details object.
            0 -> {
                val mainThreadCallback: MainThreadCallback =
                    latestWebView as MainThreadCallback
                val code = webView as String?
                mainThreadCallback.callback.error(code, handler as String?, path)
            }

            // Code 1 takes the view and two Message arguments of WebViewClient.onFormResubmission.
            // If the client is not found by contains on the registrar's InstanceRegistry, it gets
            // an immediate failure and nothing is sent.
            1 -> {
                val client: WebViewClientProxy = latestWebView as WebViewClientProxy
                val view: WebView = webView as WebView
                val dontResend: Message = handler as Message
                val resend: Message = path as Message
                val api: WebViewClientApi = client.api
                val callback = IndexedCallback(5)
                val registrar: ProxyRegistrar = api.registrar
                // The callback receives Result.failure built by Failures.report, and send is
                // skipped.
                if (!(registrar.instances as InstanceRegistry).contains(client)) {
                    callback.invoke(Result.failure(Failures.report(errorCode,
                        StringDecoder._se_v1("").intern(), "")))
                } else {
                    // The channel is built anew on each run from the registrar's messenger and
                    // codec. The send list is positional (client, view, then the two messages), so
                    // reordering it changes what each index holds. ReplyAdapter(14, callback)
                    // routes the reply to the same IndexedCallback the failure path uses.
                    val messenger: MessageSender = registrar.messenger as MessageSender
                    val codec: PayloadCodec = registrar.codec()
                    MessageChannel(messenger,
                        StringDecoder._se_v1("").intern(), codec, null)
                        .send(listOf<Any?>(client, view, dontResend, resend), ReplyAdapter(14, callback))
                }
            }

            // Code 2 takes the view, SslErrorHandler and SslError of
            // WebViewClient.onReceivedSslError. The handler is only forwarded as an object, so
            // this branch neither proceeds with it nor cancels it.
            2 -> {
                val client: WebViewClientProxy = latestWebView as WebViewClientProxy
                val view: WebView = webView as WebView
                val sslErrorHandler: SslErrorHandler = handler as SslErrorHandler
                val sslError: SslError = path as SslError
                val api: WebViewClientApi = client.api
                val callback = IndexedCallback(5)
                val registrar: ProxyRegistrar = api.registrar
                if (!(registrar.instances as InstanceRegistry).contains(client)) {
                    callback.invoke(Result.failure(Failures.report(errorCode,
                        StringDecoder._se_v1("").intern(), "")))
                } else {
                    val messenger: MessageSender = registrar.messenger as MessageSender
                    val codec: PayloadCodec = registrar.codec()
                    MessageChannel(messenger,
                        StringDecoder._se_v1("").intern(), codec, null)
                        .send(listOf<Any?>(client, view, sslErrorHandler, sslError), ReplyAdapter(15, callback))
                }
            }

            // Code 3 forwards a request with its WebResourceError. Apart from the argument types
            // and ReplyAdapter(11), the registry check and send match code 1.
            3 -> {
                val client: WebViewClientProxy = latestWebView as WebViewClientProxy
                val view: WebView = webView as WebView
                val webResourceRequest: WebResourceRequest = handler as WebResourceRequest
                val webResourceError: WebResourceError =
                    path as WebResourceError
                val api: WebViewClientApi = client.api
                val callback = IndexedCallback(5)
                val registrar: ProxyRegistrar = api.registrar
                if (!(registrar.instances as InstanceRegistry).contains(client)) {
                    callback.invoke(Result.failure(Failures.report(errorCode,
                        StringDecoder._se_v1("").intern(), "")))
                } else {
                    val messenger: MessageSender = registrar.messenger as MessageSender
                    val codec: PayloadCodec = registrar.codec()
                    MessageChannel(messenger,
                        StringDecoder._se_v1("").intern(), codec, null)
                        .send(listOf<Any?>(client, view, webResourceRequest, webResourceError), ReplyAdapter(11, callback))
                }
            }

            // Code 4 forwards a request with its WebResourceResponse, the argument pair of
            // WebViewClient.onReceivedHttpError. It uses the same check-then-send steps with
            // ReplyAdapter(4).
            4 -> {
                val client: WebViewClientProxy = latestWebView as WebViewClientProxy
                val view: WebView = webView as WebView
                val webResourceRequest: WebResourceRequest = handler as WebResourceRequest
                val webResourceResponse: WebResourceResponse =
                    path as WebResourceResponse
                val api: WebViewClientApi = client.api
                val callback = IndexedCallback(5)
                val registrar: ProxyRegistrar = api.registrar
                if (!(registrar.instances as InstanceRegistry).contains(client)) {
                    callback.invoke(Result.failure(Failures.report(errorCode,
                        StringDecoder._se_v1("").intern(), "")))
                } else {
                    val messenger: MessageSender = registrar.messenger as MessageSender
                    val codec: PayloadCodec = registrar.codec()
                    MessageChannel(messenger,
                        StringDecoder._se_v1("").intern(), codec, null)
                        .send(listOf<Any?>(client, view, webResourceRequest, webResourceResponse), ReplyAdapter(4, callback))
                }
            }

            // Code 5 repeats code 0 exactly, so the two MainThreadCallback variants end in the
            // same callback.error call.
            5 -> {
                val mainThreadCallback: MainThreadCallback =
                    latestWebView as MainThreadCallback
                val code = webView as String?
                mainThreadCallback.callback.error(code, handler as String?, path)
            }

            // In codes 6 to 18, latestWebView is the receiver and is cast to a non-null type,
            // while the other three slots use nullable casts. So null arguments pass through, but
            // a null receiver or any type mismatch throws.
            6 -> {
                TUIConferenceInvitationManagerImpl.h(
                    latestWebView as TUIConferenceInvitationManagerImpl,
                    webView as String?, handler as List<String?>?,
                    path as TUIRoomDefine.ActionCallback?)
            }

            7 -> TUIConferenceInvitationManagerImpl.b(latestWebView as TUIConferenceInvitationManagerImpl,
                webView as String?,
                handler as TUIConferenceInvitationManager.RejectedReason?,
                path as TUIRoomDefine.ActionCallback?)
            8 -> TUIConferenceListManagerImpl.g(latestWebView as TUIConferenceListManagerImpl,
                webView as String?,
                handler as String?,
                path as TUIRoomDefine.ActionCallback?)
            // Here webView holds a ConferenceInfo, not a String.
            9 -> TUIConferenceListManagerImpl.h(latestWebView as TUIConferenceListManagerImpl,
                webView as TUIConferenceListManager.ConferenceInfo?, handler as List<String>?,
                path as TUIRoomDefine.ActionCallback?)
            10 -> TUILiveBattleManagerImpl.g(latestWebView as TUILiveBattleManagerImpl,
                webView as String?, handler as List<String>?,
                path as TUIRoomDefine.ActionCallback?)
            11 -> TUILiveLayoutManagerImpl.b(latestWebView as TUILiveLayoutManagerImpl,
                webView as String?,
                handler as String?, path as TUIRoomDefine.ActionCallback?)
            12 -> TUIRoomEngineImpl.r0(latestWebView as TUIRoomEngineImpl,
                webView as String?, handler as TUIRoomDefine.MediaDevice?,
                path as TUIRoomDefine.ActionCallback?)
            // Only code 13 takes a JsonAPIResponseCallback in path. Codes 6 to 17 otherwise take
            // an ActionCallback there, except code 16.
            13 -> TUIRoomEngineImpl.C(latestWebView as TUIRoomEngineImpl,
                webView as String?, handler as String?,
                path as TUIRoomDefine.JsonAPIResponseCallback?)
            14 -> TUIRoomEngineImpl.h(latestWebView as TUIRoomEngineImpl,
                webView as String?, handler as TUIRoomDefine.Role?,
                path as TUIRoomDefine.ActionCallback?)
            15 -> TUIRoomEngineImpl.T(latestWebView as TUIRoomEngineImpl,
                webView as String?, handler as HashMap<String, Any?>?,
                path as TUIRoomDefine.ActionCallback?)
            // Code 16 puts a stream type in handler and a video view, not a callback, in path.
            16 -> TUIRoomEngineImpl.k0(latestWebView as TUIRoomEngineImpl,
                webView as String?, handler as TUIRoomDefine.VideoStreamType?,
                path as TUIVideoView?)
            17 -> TUIRoomEngineImpl.v(latestWebView as TUIRoomEngineImpl,
                webView as String?,
                handler as String?, path as TUIRoomDefine.ActionCallback?)
            // Code 18 has the same layout as code 16, except that path holds a PlayCallback
            // instead of a view.
            18 -> {
                TUIRoomEngineImpl.n(latestWebView as TUIRoomEngineImpl,
                    webView as String?, handler as TUIRoomDefine.VideoStreamType?,
                    path as TUIRoomDefine.PlayCallback?)
            }

            else -> `ElneTiaHandler$createElneTiaListener$1`.c(
                latestWebView as List<String?>?,
                path as ElneTiaHandler?, webView as String?, handler as String?
            )

        }
    }
}
