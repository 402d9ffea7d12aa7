package app.codec2

import android.util.Log

object LogUtil {
    @JvmStatic
    fun et(tag: String, message: String) {
        Log.e(tag, message)
    }
}
