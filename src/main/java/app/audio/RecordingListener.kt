/*
 * Abstract base that holds two PluginBridge references and declares error and finish callbacks for
 * subclasses.
 */
package app.audio

import app.plugins.PluginBridge

abstract class RecordingListener(@JvmField val host: PluginBridge, @JvmField val dispatcher: PluginBridge) {
    abstract fun onError(e: Exception)

    abstract fun onFinished()
}
