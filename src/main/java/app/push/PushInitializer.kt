/*
 * Performs one-time context setup for the push SDK and provides two small helpers: hex-encoding a
 * message digest and reading a trimmed value from an event map.
 */
package app.push

import android.util.Log

import apkmanager.stringen.v1.StringDecoder

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushApplication
import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuTuiCoreInitializer
import com.tencent.cloud.tuikit.engine.common.ContextProvider

import java.security.MessageDigest

/**
 * SDK 初始化入口。
 */
object PushInitializer {

    @Volatile
    var initialized = false

    fun digestToHex(raw: String): String {
        val digest = MessageDigest.getInstance(StringDecoder.decodeString("").intern())
        val bytes = digest.digest(raw.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so a byte of -1 becomes "ff", and the output
        // is twice the digest length.
        return bytes.joinToString("") { byte -> "%02x".format(byte) }
    }

    fun initContext(app: MoyuPushApplication) {
        // The flag is checked and set under the lock, so setContext runs only once. initialize()
        // runs on every call outside the lock, and a warning is logged only when instance is null.
        synchronized(this) {
            if (!initialized) {
                ContextProvider.setContext(app.applicationContext)
                initialized = true
            }
        }
        MoyuTuiCoreInitializer.instance?.initialize() ?: Log.w(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern())
    }

    fun getTrimmedParam(eventArrayName: String, eventMap: Map<String?, Any?>): String {
        // A missing key or a null value yields an empty string.
        return (eventMap[eventArrayName]?.toString()?.trim() ?: "")
    }
}
