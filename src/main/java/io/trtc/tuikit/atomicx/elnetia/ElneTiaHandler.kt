package io.trtc.tuikit.atomicx.elnetia

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import app.compat.WebViewTask
import io.flutter.plugin.common.MethodChannel

class ElneTiaHandler(val context: Context, val result: MethodChannel.Result) {

    fun open(config: ElneTiaConfig) {
        pendingConfig = config
        pendingListener = createElneTiaListener()
        context.startActivity(Intent(context, ElneTiaHostActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun createElneTiaListener(): ElneTiaListener = `ElneTiaHandler$createElneTiaListener$1`(this)

    companion object {
        var pendingConfig: ElneTiaConfig? = null
        var pendingTheme: ElneTiaTheme? = null
        var pendingListener: ElneTiaListener? = null

        fun cleanup() {
            pendingConfig = null
            pendingTheme = null
            pendingListener = null
        }
    }
}

/** The listener that [ElneTiaHandler.createElneTiaListener] makes, under the name app/compat/WebViewTask calls. */
class `ElneTiaHandler$createElneTiaListener$1`(val handler: ElneTiaHandler) : ElneTiaListener {
    override fun onCancel() {
        handler.result.success(emptyList<Any?>())
        ElneTiaHostActivity.currentInstance?.finish()
    }

    // The result paths go to Dart from the main thread (WebViewTask's last kind runs c).
    override fun onCompleted(medias: List<AlbumMedia>) {
        Handler(Looper.getMainLooper()).post(WebViewTask(medias.map { it.mediaPath }, handler,
            StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()))
    }

    companion object {
        // The two hidden strings are the tag and text of the log line.
        @JvmStatic
        fun c(paths: List<String?>?, handler: ElneTiaHandler?, tag: String?, message: String?) {
            Log.i(tag, message + paths)
            handler?.result?.success(paths)
            ElneTiaHostActivity.currentInstance?.finish()
        }
    }
}
