/*
 * Exercises the record plugin through the Console host, which prints channel traffic to a captured
 * stream. The first test creates recorder r1, listens on its event channel and walks it through
 * start, pause, resume, amplitude and stop. It then reads the states sent to Dart back out of the
 * printed lines, checks failing starts, and checks that cancelling a second recorder deletes its
 * file. The second test drives a SessionRecorder over a shadow AudioRecord that reads nothing. It
 * checks that the recorder's thread blocks on the session semaphore while paused and has ended
 * once the output path is asked for.
 */
package app.audio

import android.media.MediaRecorder
import android.os.Looper
import app.plugins.PluginBridge
import app.record.AudioCodec
import app.record.RecordConfig
import host.Console
import io.flutter.plugin.common.EventChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class RecordPluginTest {
    val cache: File = RuntimeEnvironment.getApplication().cacheDir

    /**
     * Builds the argument map for the plugin's start method, where legacy sets
     * androidConfig.useLegacy.
     */
    fun start(id: String, path: String, encoder: String, legacy: Boolean) = mapOf(
        "recorderId" to id, "path" to path, "encoder" to encoder, "bitRate" to 128000, "sampleRate" to 16000,
        "numChannels" to 1, "androidConfig" to mapOf("useLegacy" to legacy, "audioSource" to "mic")
    )

    @Test
    fun dartRecordsPausesResumesStopsAndCancelsThroughThePluginAndHearsTheStates() {
        val out = ByteArrayOutputStream()
        val console = Console(PrintStream(out, true))
        console.start()
        val channels = console.engine().dartExecutor.channels
        // The plugin's channel is found by its owner, so the test does not rely on registration
        // order.
        val channel = channels.indexOfFirst { it.owner is RecordPlugin }
        val r1 = mapOf("recorderId" to "r1")
        console.call(channel, "create", r1)
        // Creating r1 adds a channel whose name ends in its id, and listening on it lets state
        // events reach the console.
        console.call(console.engine().dartExecutor.channels.indexOfFirst { it.name.endsWith("/r1") }, "listen", null)

        val take = File(cache, "take.m4a")
        assertEquals("reply: null", console.call(channel, "start", start("r1", take.path, "aacLc", true)))
        assertEquals("reply: true", console.call(channel, "isRecording", r1))
        console.call(channel, "pause", r1)
        assertEquals("reply: true", console.call(channel, "isPaused", r1))
        console.call(channel, "resume", r1)
        assertEquals("reply: false", console.call(channel, "isPaused", r1))
        assertEquals("reply: {\"current\": -Infinity, \"max\": -160.0}", console.call(channel, "getAmplitude", r1))
        assertEquals("reply: " + JSONObject.quote(take.path), console.call(channel, "stop", r1))
        assertEquals("reply: false", console.call(channel, "isRecording", r1))
        console.settle()
        val states = out.toString().lines().filter { it.startsWith("dart <- \"com.llfbandit.record/events/r1\"") }
        // Each state line ends with the value sent, which is taken as the text after the last
        // space.
        assertEquals(listOf("1", "0", "1", "2"), states.map { it.substringAfterLast(' ') })

        // The AudioRecord recorder opens its WAV file with the hidden file mode "", which RandomAccessFile refuses.
        val wav = File(cache, "take.wav")
        assertTrue(console.call(channel, "start", start("r1", wav.path, "wav", false)).startsWith("error: \"IllegalArgumentException\" \"Illegal mode"))
        assertFalse(wav.exists())
        assertEquals("error: \"IllegalArgumentException\" \"\" null", console.call(channel, "start", start("r1", "", "wav", false)))
        // Starting r2 before it has been created fails with IllegalStateException.
        assertEquals("error: \"IllegalStateException\" \"\" null", console.call(channel, "start", start("r2", wav.path, "wav", false)))

        val second = File(cache, "second.3gp")
        // The file is created first so that cancel's deletion shows.
        assertTrue(second.createNewFile())
        console.call(channel, "create", mapOf("recorderId" to "r2"))
        assertEquals("reply: null", console.call(channel, "start", start("r2", second.path, "amrNb", true)))
        console.call(channel, "cancel", mapOf("recorderId" to "r2"))
        assertFalse(second.exists())
    }

    @Test
    fun theSessionThreadWaitsOnItsSemaphoreWhilePausedAndEndsOnStop() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // The shadow record source reports 0 bytes for every read, so the session loop never
            // gets data.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) = 0
        })
        val events = mutableListOf<Any?>()
        val host = PluginBridge(0)
        host.onListen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) {
                events.add(event)
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}

            override fun endOfStream() {}
        })
        // The first bridge receives the state events collected below.
        val recorder = SessionRecorder(host, PluginBridge(0))
        // A null path is passed here, and withOutputPath later reports null for it.
        recorder.prepare(RecordConfig(null, AudioCodec.Pcm16bits, 256000, 16000, 1, MediaRecorder.AudioSource.MIC))
        assertTrue(recorder.isRecording())
        recorder.pause()
        assertTrue(recorder.isPrepared())
        // Polls up to 3000 times at 10 ms each, idling the main looper, until both states have
        // arrived and the session thread is waiting on the semaphore.
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.size == 2 && recorder.session!!.semaphore.hasQueuedThreads()) break
            Thread.sleep(10)
        }
        assertEquals(listOf(1, 0), events)
        assertTrue(recorder.session!!.semaphore.hasQueuedThreads())
        recorder.resume()
        assertFalse(recorder.isPrepared())
        // Starts non-null so the null assertion shows that the callback ran.
        var path: String? = ""
        recorder.withOutputPath { path = it }
        assertNull(path)
        // By the time withOutputPath has returned, the session thread has ended and recording is
        // off.
        assertFalse(recorder.thread!!.isAlive)
        assertFalse(recorder.isRecording())
        shadowOf(Looper.getMainLooper()).idle()
        // clearSource removes the source set above so later tests do not inherit it.
        ShadowAudioRecord.clearSource()
        assertEquals(listOf(1, 0, 1, 2), events)
    }
}
