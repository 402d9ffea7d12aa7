/*
 * Hosts the picker screen by reading the config, theme and listener staged on ElneTiaHandler,
 * building an ElneTiaView from them, and clearing that staged state when destroyed. A static field
 * points at the live instance.
 */
package io.trtc.tuikit.atomicx.elnetia

import android.os.Bundle
import android.util.Log

import apkmanager.stringen.v1.StringDecoder

import activity.BaseActivity

class ElneTiaHostActivity : BaseActivity() {

    private var pickerView: ElneTiaView? = null

    companion object {
        private const val TAG = ""
        var currentInstance: ElneTiaHostActivity? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentInstance = this

        // These values must be staged on the handler before launch, and a missing theme falls back
        // to a default.
        val config = ElneTiaHandler.pendingConfig
        val theme = ElneTiaHandler.pendingTheme ?: ElneTiaTheme()
        val listener = ElneTiaHandler.pendingListener

        if (config == null || listener == null) {
            Log.e(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern())
            finish()
            return
        }

        pickerView = ElneTiaView(this)
        setContentView(pickerView)
        pickerView?.initialize(config, theme, listener)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // A newer instance may already have replaced the reference, so only this instance's own
        // reference is cleared.
        if (currentInstance == this) {
            currentInstance = null
        }
        // This also runs after the early finish in onCreate.
        ElneTiaHandler.cleanup()
    }

}
