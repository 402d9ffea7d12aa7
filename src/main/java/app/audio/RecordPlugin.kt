/*
 * Flutter plugin that manages audio recorders over a method channel, keyed by a recorderId
 * argument. "create" must come first for an id: it makes a PluginBridge state, streams it on an
 * event channel named with the id, and stores both. Every other method looks that state up first.
 * "start" replaces any recorder for the id with a newly prepared legacy or session recorder, and
 * detaching disposes every id.
 */
package app.audio

import apkmanager.stringen.v1.StringDecoder
import app.plugins.PluginBridge
import app.record.AudioCodec
import app.record.RecordConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/// record 插件：每个 recorderId 一个录制器和它的状态流
class RecordPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel: MethodChannel
    lateinit var binding: FlutterPlugin.FlutterPluginBinding
    /**
     * The three maps share the recorderId key, which is null when the argument is missing; dispose
     * removes the id from all three.
     */
    val states = HashMap<String?, PluginBridge>()
    val events = HashMap<String?, EventChannel>()
    val recorders = HashMap<String?, Recorder>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, "com.llfbandit.record/messages")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Copies the keys first, because dispose removes entries from states during the loop.
        states.keys.toList().forEach { dispose(it) }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val id = call.argument<String>("recorderId")
        try {
            if (call.method == "create") {
                val state = PluginBridge(0)
                events[id] = EventChannel(binding.binaryMessenger, "com.llfbandit.record/events/$id").apply { setStreamHandler(state) }
                states[id] = state
                result.success(null)
                return
            }
            // An id that was never created throws here, and the catch below reports it as an error
            // reply.
            val state = states[id] ?: throw IllegalStateException(StringDecoder._se_v1("").intern())
            val recorder = recorders[id]
            // Apart from start and dispose, these calls tolerate a missing recorder: stop replies
            // null, pause, resume and cancel do nothing, and isRecording and isPaused give false.
            when (call.method) {
                "start" -> {
                    start(id, state, call)
                    result.success(null)
                }
                "stop" -> if (recorder == null) result.success(null) else recorder.withOutputPath { result.success(it) }
                "pause" -> {
                    recorder?.pause()
                    result.success(null)
                }
                "resume" -> {
                    recorder?.resume()
                    result.success(null)
                }
                "cancel" -> {
                    recorder?.cancel()
                    result.success(null)
                }
                "isRecording" -> result.success(recorder?.isRecording() == true)
                "isPaused" -> result.success(recorder?.isPrepared() == true)
                "getAmplitude" -> {
                    // Without a recorder, both current and max default to -160.0.
                    val buffers = recorder?.getBuffers() ?: listOf(-160.0, -160.0)
                    result.success(mapOf("current" to buffers[0], "max" to buffers[1]))
                }
                "dispose" -> {
                    dispose(id)
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // The error code is the exception's simple class name, e.g. IllegalArgumentException
            // for a missing path.
            result.error(e.javaClass.simpleName, e.message, null)
        }
    }

    fun start(id: String?, state: PluginBridge, call: MethodCall) {
        val path = call.argument<String>("path")
        if (path.isNullOrEmpty()) throw IllegalArgumentException(StringDecoder._se_v1("").intern())
        val android = call.argument<Map<String, Any?>>("androidConfig") ?: emptyMap()
        // Encoder names get a capital first letter for AudioCodec.valueOf, e.g. "wav" becomes
        // "Wav". A missing encoder, bitRate, sampleRate or numChannels throws. An unknown or
        // missing audio source gives an indexOf of -1, which is coerced to 0.
        val config = RecordConfig(
            path,
            AudioCodec.valueOf(call.argument<String>("encoder")!!.replaceFirstChar { it.uppercase() }),
            call.argument<Int>("bitRate")!!,
            call.argument<Int>("sampleRate")!!,
            call.argument<Int>("numChannels")!!,
            AUDIO_SOURCES.indexOf(android["audioSource"]).coerceAtLeast(0)
        )
        recorders.remove(id)?.dispose()
        // useLegacy must be exactly true to pick AudioRecorder; any other value picks
        // SessionRecorder with a new PluginBridge(0).
        val recorder = if (android["useLegacy"] == true) {
            AudioRecorder(binding.applicationContext, state)
        } else {
            SessionRecorder(state, PluginBridge(0))
        }
        // prepare runs before the recorder is stored, so if it throws, the id is left with no
        // recorder.
        recorder.prepare(config)
        recorders[id] = recorder
    }

    fun dispose(id: String?) {
        recorders.remove(id)?.dispose()
        states.remove(id)
        // Clearing the stream handler detaches the state from its event channel.
        events.remove(id)?.setStreamHandler(null)
    }

    companion object {
        // Dart 的 AndroidAudioSource 按 MediaRecorder.AudioSource 的值排列
        val AUDIO_SOURCES = listOf(
            "defaultSource", "mic", "voiceUplink", "voiceDownlink", "voiceCall", "camcorder",
            "voiceRecognition", "voiceCommunication", "remoteSubMix", "unprocessed", "voicePerformance"
        )
    }
}
