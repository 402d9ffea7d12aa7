package app.bridge3

import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.e_2
import messaging.MessageSink
import results.Success
import results.UnitValue
import util.LogUtil

class ResultDispatcher<T>(
    @JvmField val callback: ResultCallback<T>,
    @JvmField val kind: Int
) : MessageSink {
    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ReplyError(msg, details, phase)) as T))
                    } else {
                        val value = result[0] as String?
                        callback.invoke(Success(value as T))
                    }
                } else {
                    val message = StringDecoder.decode("").intern()
                    callback.invoke(Success(LogUtil.createError(StringDecoder.decode("").intern(), message, "") as T))
                }
            }

            1 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ReplyError(msg, details, phase)) as T))
                    } else {
                        callback.invoke(Success(UnitValue.INSTANCE as T))
                    }
                } else {
                    val message = StringDecoder.decode("").intern()
                    callback.invoke(Success(LogUtil.createError(StringDecoder.decode("").intern(), message, "") as T))
                }
            }

            2 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ReplyError(msg, details, phase)) as T))
                    } else if (result[0] == null) {
                        callback.invoke(
                            Success(
                                LogUtil.createError(
                                    StringDecoder.decode("").intern(),
                                    StringDecoder.decode("").intern(), ""
                                ) as T
                            )
                        )
                    } else {
                        val list = result[0] as List<*>
                        callback.invoke(Success(list as T))
                    }
                } else {
                    callback.invoke(
                        Success(
                            LogUtil.createError(
                                StringDecoder.decode("").intern(),
                                StringDecoder.decode("").intern(), ""
                            ) as T
                        )
                    )
                }
            }

            else -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ReplyError(msg, details, phase)) as T))
                    } else if (result[0] == null) {
                        callback.invoke(
                            Success(
                                LogUtil.createError(
                                    StringDecoder.decode("").intern(),
                                    StringDecoder.decode("").intern(), ""
                                ) as T
                            )
                        )
                    } else {
                        val bool = result[0] as Boolean
                        callback.invoke(Success(bool as T))
                    }
                } else {
                    callback.invoke(
                        Success(
                            LogUtil.createError(
                                StringDecoder.decode("").intern(),
                                StringDecoder.decode("").intern(), ""
                            ) as T
                        )
                    )
                }
            }
        }
    }
}
