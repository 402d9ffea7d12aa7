/*
 * Turns a raw reply from a Flutter BasicMessageChannel into a value for a ResultCallback, with
 * kind choosing how the payload is read. A reply list with more than one element is read as
 * message, details and phase. Those go into a ConnectionInfo that is passed through e_2.k. A
 * one-element list carries the payload itself, and any other reply goes to ErrorLogger.error.
 * Every outcome, errors included, reaches the callback as a kotlin.Result success, built through
 * the Success alias; the file-level suppression lets the code call that class's internal
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge3

import apkmanager.stringen.v1.StringDecoder
import app.log.ErrorLogger
import com.bumptech.glide.e_2
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.Result as Success

/**
 * kind is fixed at construction: 0 reads a nullable String, 1 delivers Unit, 2 reads a List, and
 * any other value reads a Boolean.
 */
class ResultDispatcher<T>(
    @JvmField val callback: ResultCallback<T>,
    @JvmField val kind: Int
) : BasicMessageChannel.Reply<Any?> {
    /**
     * T is erased, so the casts to T check nothing here; a mismatch between kind and the
     * callback's T only shows where the callback uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun reply(result: Any?) {
        when (kind) {
            // Kind 0 passes a null first element on as a null String rather than treating it as an
            // error.
            0 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        // For example, a reply of three strings, the last possibly null, becomes
                        // ConnectionInfo(first, second, third).
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ConnectionInfo(msg, details, phase)) as T))
                    } else {
                        val value = result[0] as String?
                        callback.invoke(Success(value as T))
                    }
                } else {
                    // Any reply that is not a List, null included, is routed to ErrorLogger.error,
                    // and its return value is what the callback receives.
                    val message = StringDecoder.decode("").intern()
                    callback.invoke(Success(ErrorLogger.error(message, StringDecoder.decode("").intern(), "") as T))
                }
            }

            // Kind 1 ignores the single element and always delivers Unit, so any one-element list
            // counts as completion.
            1 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ConnectionInfo(msg, details, phase)) as T))
                    } else {
                        callback.invoke(Success(Unit as T))
                    }
                } else {
                    val message = StringDecoder.decode("").intern()
                    callback.invoke(Success(ErrorLogger.error(message, StringDecoder.decode("").intern(), "") as T))
                }
            }

            // Unlike kind 0, kind 2 sends a null first element to ErrorLogger.error, and a
            // non-null one must be a List.
            2 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ConnectionInfo(msg, details, phase)) as T))
                    } else if (result[0] == null) {
                        callback.invoke(
                            Success(
                                ErrorLogger.error(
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
                            ErrorLogger.error(
                                StringDecoder.decode("").intern(),
                                StringDecoder.decode("").intern(), ""
                            ) as T
                        )
                    )
                }
            }

            else -> {
                // Every kind other than 0, 1 or 2 lands here, reading the first element as a
                // Boolean, with the same null rule as kind 2.
                if (result is List<*>) {
                    if (result.size > 1) {
                        val msg = result[0] as String
                        val details = result[1] as String
                        val phase = result[2] as String?
                        callback.invoke(Success(e_2.k(ConnectionInfo(msg, details, phase)) as T))
                    } else if (result[0] == null) {
                        callback.invoke(
                            Success(
                                ErrorLogger.error(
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
                            ErrorLogger.error(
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
