/*
 * WebViewClient that answers URL overrides from a flag. It posts four other events to the main
 * looper as WebViewTasks, with kind codes 1 to 4 plus each event's arguments. Each of those
 * overrides returns at once, and the task runs later on the main thread, even when the callback
 * already came on that thread.
 */
package app.webkit

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.compat.WebViewTask

class WebViewClientProxy(
    @JvmField val api: WebViewClientApi,
) : WebViewClient() {
    @JvmField var overrideFlag = false

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Every URL gets the same answer; while overrideFlag is true, the WebView does not load the
     * URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = overrideFlag

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        handler.post(WebViewTask(1, this, view, dontResend, resend))
    }

    override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        handler.post(WebViewTask(2, this, view, sslErrorHandler, sslError))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        handler.post(WebViewTask(3, this, view, request, error))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        handler.post(WebViewTask(4, this, view, request, response))
    }
}
