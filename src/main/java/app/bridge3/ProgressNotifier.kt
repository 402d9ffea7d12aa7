/*
 * ProgressNotifier acts as one of several handlers, chosen by kind. handleCall switches on kind:
 * kind 1 toggles payment requests on a WebSettings, kind 2 clears a WebStorage, kind 18 sets
 * overrideFlag on a bridge WebViewClient, and any other kind reports whether a WebView feature
 * name is supported. dispatchResult turns an incoming reply value into a Result and passes it to
 * the ReplyCallback held in extra. onApplyWindowInsets passes insets through untouched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge3

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebViewClient

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import apkmanager.stringen.v1.StringDecoder

import app.log.ErrorLogger
import app.messaging.BinaryMessenger
import app.util.CallHandler
import app.webkit.WebViewClientProxy as BridgeWebViewClient
import io.flutter.plugin.common.BasicMessageChannel

// kind selects which of the merged handlers this instance acts as
class ProgressNotifier(val kind: Int, val extra: Any? = null) : BinaryMessenger, CallHandler, OnApplyWindowInsetsListener {

    /**
     * extra must be a ReplyCallback or the cast throws. A non-list value becomes an error Result.
     * A list of zero or one element becomes Result(Unit). A longer list is read as setting, name
     * and nullable text and wrapped in a ConnectionInfo.
     */
    override fun dispatchResult(p0: Any?) {
        // Every kind answers its caller's callback alike: a Dart error, success, or a lost connection.
        val callback = extra as ReplyCallback
        val tag = StringDecoder._se_v1("").intern()
        if (p0 is List<*>) {
            if (p0.size > 1) {
                val setting: String = p0[0] as String
                val name: String = p0[1] as String
                val text: String? = p0[2] as String?
                callback.invoke(Result(com.bumptech.glide.e_2.k(ConnectionInfo(setting, name, text))))
            } else {
                callback.invoke(Result(Unit))
            }
        } else {
            callback.invoke(Result(ErrorLogger.error(tag, StringDecoder._se_v1("").intern(), "")))
        }
    }

    override fun handleCall(byteBuffer: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Any kind other than 1, 2 or 18, such as 0 or 3, falls through to the feature check.
        when (kind) {
            1 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebSettings
                val arg1 = args[1] as Boolean
                // A Throwable raised inside the try is caught and wrapped, so reply still receives
                // a value. Cast failures on the arguments happen before the try and are not
                // caught.
                val results = try {
                    WebSettingsCompat.setPaymentRequestEnabled(arg0, arg1)
                    android.support.v4.media.a_2.N(null)
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.reply(results)
            }

            2 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebStorage
                val results = try {
                    arg0.deleteAllData()
                    android.support.v4.media.a_2.N(null)
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.reply(results)
            }

            18 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebViewClient
                val arg1 = args[1] as Boolean
                val results = try {
                    // Only the bridge client type carries overrideFlag. Any other WebViewClient
                    // throws here, and that exception is caught and sent back through reply.
                    if (arg0 is BridgeWebViewClient) {
                        arg0.overrideFlag = arg1
                        android.support.v4.media.a_2.N(null)
                    } else {
                        throw IllegalStateException(StringDecoder._se_v1("").intern())
                    }
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.reply(results)
            }

            else -> {
                // The first list element is the feature name passed to
                // WebViewFeature.isFeatureSupported.
                val arg = (byteBuffer as List<*>)
                    .get(0) as String
                val results = try {
                    android.support.v4.media.a_2.N(
                        WebViewFeature.isFeatureSupported(arg)
                    )
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.reply(results)
            }
        }
    }

    /**
     * The insets are returned as received, so nothing is consumed or changed.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        return windowInsets
    }
}
