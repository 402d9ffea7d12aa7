/*
 * Covers three AppUtils entry points under Robolectric. resolveColorAttr must return the theme's
 * value for an attribute the theme defines and the fallback otherwise. getDecryptedValue is fed a
 * DES-encrypted payload, and its failures are read back from log lines under the tag Checks.
 * setUpChannels must register three Dart channels whose replies carry each channel's index. The
 * decryption test shares state through AppUtils.cachedToken and ShadowLog, so failures() clears
 * the log after each read.
 */
package app.util2

import android.util.Base64
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.bridge3.BridgeContext
import app.layout.LayoutConfig
import app.push.util.PushUtils
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUtilsTest {

    @Test
    fun colourAttributeResolvesThroughTheThemeOrFallsBack() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light)
        // The expected colour is read straight from the themed attributes, and the TypedArray is
        // recycled once the colour is taken.
        val accent = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent)).run {
            getColor(0, 0).also { recycle() }
        }
        assertEquals(accent, AppUtils.resolveColorAttr(context, android.R.attr.colorAccent, 7))
        // For this attribute id the fallback 7 is expected.
        assertEquals(7, AppUtils.resolveColorAttr(context, 2130969011, 7))
        val config = LayoutConfig(context)
        assertEquals(0, config.columnCount)
        assertEquals(false, config.isCompact)
    }

    @Test
    fun payloadDecryptionTriesDesThenAesAndAnswersEmptyWhenNeitherKeyFits() {
        val key = "testkey8"
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        // The payload is encrypted with DES in ECB mode with PKCS5 padding and then
        // Base64-encoded. PushUtils.decryptDes must reverse it with the same eight-byte key.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray())))
        val encrypted = Base64.encodeToString(cipher.doFinal("payload".toByteArray()), Base64.DEFAULT)
        assertEquals("payload", PushUtils.decryptDes(encrypted, key))
        // The app's key material, charset and AES key are hidden strings (""), so neither step finds a key.
        assertEquals("", AppUtils.getDecryptedValue(encrypted))
        // The order of the logged exception names shows the order of the attempts: first
        // IllegalCharsetNameException, then IllegalArgumentException.
        assertEquals(listOf("IllegalCharsetNameException", "IllegalArgumentException"), failures())
        // With cachedToken set, the same two failures must appear in the reverse order.
        AppUtils.cachedToken = "aes first"
        assertEquals("", AppUtils.getDecryptedValue(encrypted))
        assertEquals(listOf("IllegalArgumentException", "IllegalCharsetNameException"), failures())
        // An empty input must return empty without logging any failure.
        assertEquals("", AppUtils.getDecryptedValue(""))
        assertEquals(listOf<String>(), failures())
    }

    private fun failures(): List<String> {
        // Takes the simple name of the first exception in each log message; for example
        // "java.lang.IllegalArgumentException: ..." gives IllegalArgumentException. Messages
        // without one are dropped.
        val names = ShadowLog.getLogsForTag("Checks").mapNotNull { log ->
            Regex("\\.(\\w+Exception)").find(log.msg)?.groupValues?.get(1)
        }
        ShadowLog.reset()
        return names
    }

    @Test
    fun setUpChannelsAnswersEachChannelWithItsOwnKind() {
        val executor = DartExecutor()
        val api = object : BridgeContext() {
            override val codecProvider: CodecProvider? = null
            override fun handle(kind: Int, message: Any?): Any? = listOf(kind, message)
        }
        AppUtils.setUpChannels(executor, api)
        // Three channels are expected; they are dispatched below by index 0 to 2.
        assertEquals(3, executor.channels.size)
        for (index in 0..2) {
            var answer: Any? = null
            // The reply is rewound before decoding so the codec reads it from the start.
            executor.dispatch(index, StandardMessageCodec.INSTANCE.encodeMessage("ping")) { reply ->
                answer = StandardMessageCodec.INSTANCE.decodeMessage(reply?.also { (it as ByteBuffer).rewind() })
            }
            assertEquals(listOf(index, "ping"), answer)
        }
        // Passing null must run without throwing; nothing further is asserted.
        AppUtils.setUpChannels(executor, null)
    }
}
