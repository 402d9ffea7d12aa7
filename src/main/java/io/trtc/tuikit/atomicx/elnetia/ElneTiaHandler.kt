package io.trtc.tuikit.atomicx.elnetia

import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodChannel

class ElneTiaHandler(val context: Context, val result: MethodChannel.Result) {

    fun open(config: ElneTiaConfig) {
        pendingConfig = config
        pendingListener = createElneTiaListener()
        context.startActivity(Intent(context, ElneTiaHostActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun createElneTiaListener(): ElneTiaListener = object : ElneTiaListener {
        override fun onCancel() {
            result.success(emptyList<Any?>())
            ElneTiaHostActivity.currentInstance?.finish()
        }
    }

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
