package app.bridge

import android.content.ClipData
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.compose.animation.core.N_2
import androidx.core.view.E0_2
import androidx.core.view.T_2
import androidx.core.view.c_2
import androidx.core.view.d_2
import androidx.core.view.v_2
import apkmanager.stringen.v1.StringDecoder
import app.content.ChannelContext
import app.format.ByteFormat
import app.input.InputContent
import app.media.FrameIndexer
import app.media.FrameTimeline
import app.messaging.MessageReceiver
import app.messaging.MessageSink
import app.plugin.PluginHandler
import app.result.Outcome
import app.result.UnitValue
import app.state.FlagHolder
import app.ui.InputView
import app.util.ErrorLogger
import app.web.ApiHost
import app.bridge3.CallbackDispatcher
import app.bridge3.ConnectionInfo
import app.web.InstanceAction
import app.web.InstanceRegistry
import app.web.NamedInstanceAction
import app.bridge3.ProfileKind
import app.web.ReplyListener
import app.web.ResultListener
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

/**
 * Shared callback adapter; [kind] selects which behaviour applies to [target].
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : v_2, FrameIndexer, MessageSink, MessageReceiver {

    fun commitContent(
        g: ChannelContext,
        flags: Int,
        extras: Bundle?
    ): Boolean {

        val activity = target as InputView?
        var finalExtras = extras

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and 1) != 0
        ) {

            try {
                (g.source as InputContent).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    e
                )
                return false
            }

            val parcelable = (g.source as InputContent).unwrap() as Parcelable?

            val bundle =
                if (finalExtras == null) Bundle() else Bundle(finalExtras)

            bundle.putParcelable(
                StringDecoder._se_v1("").intern(),
                parcelable
            )

            finalExtras = bundle
        }

        val inputContentInfo = g.source as InputContent

        val clip = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri())
        )

        val builder: c_2 =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                N_2(
                    clip,
                    2
                )
            } else {
                d_2(0).apply {
                    this.c = clip
                    this.d = 2
                }
            }

        builder.c(inputContentInfo.linkUri())
        builder.setExtras(finalExtras)

        return T_2.i(
            activity,
            builder.build()
        ) == null
    }

    override fun handleResult(
        o: Any?,
        k: PluginHandler
    ) {
        when (kind) {

            14 -> {
                val c = target as ApiHost
                val v = (o as List<*>)[0] as Long

                val result: List<*> = try {
                    (c.registrar.store as InstanceRegistry).withInstance(v, InstanceAction(c))
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }

                k.dispatch(result)
            }

            19 -> {
                val c = target as ApiHost
                val args = o as List<*>
                val v = args[0] as Long
                val op = args[1] as String

                val result: List<*> = try {
                    (c.registrar.store as InstanceRegistry).withInstance(v, NamedInstanceAction(op, c))
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }

                k.dispatch(result)
            }

            else -> {
                target as ApiHost

                val args = o as List<*>
                val e = args[0] as SslError
                val p = args[1] as ProfileKind

                val result: List<*> = try {

                    val bool = when (p) {
                        ProfileKind.NOT_YET_VALID -> e.hasError(0)
                        ProfileKind.EXPIRED -> e.hasError(1)
                        ProfileKind.ID_MISMATCH -> e.hasError(2)
                        ProfileKind.UNTRUSTED -> e.hasError(3)
                        ProfileKind.DATE_INVALID -> e.hasError(4)
                        ProfileKind.INVALID -> e.hasError(5)

                        ProfileKind.UNKNOWN ->
                            throw IllegalArgumentException(
                                "$p${StringDecoder._se_v1("").intern()}"
                            )

                        else -> e.hasError(-1)
                    }

                    android.support.v4.media.a_2.N(bool)

                } catch (err: Throwable) {
                    android.support.v4.media.session.b_2.G(err)
                }

                k.dispatch(result)
            }
        }
    }

    override fun frameIndexForTime(
        l: Long
    ): Long {

        val c = target as FrameTimeline

        return ByteFormat.constrain(
            l * c.sampleRate / 1_000_000L,
            0L,
            c.frameCount - 1L
        )
    }

    override fun dispatchResponse(o: Any?) {

        when (kind) {

            3 -> {
                val c = target as CallbackDispatcher
                var v2 = false

                if (o != null) {
                    try {
                        v2 = (o as JSONObject)
                            .getBoolean(StringDecoder._se_v1("").intern())
                    } catch (e: JSONException) {
                        val msg =
                            StringBuilder(StringDecoder._se_v1("").intern())
                                .append(e)
                                .toString()

                        Log.e(
                            StringDecoder._se_v1("").intern(),
                            msg
                        )
                    }
                }

                (c.target as FlagHolder).setFlag(v2)
            }

            7 -> {
                val c = target as ResultListener

                if (o is List<*>) {

                    if (o.size > 1) {

                        c.invoke(
                            Outcome(
                                com.bumptech.glide.e_2.k(
                                    ConnectionInfo(
                                        o[0] as String,
                                        o[1] as String,
                                        o[2] as String?
                                    )
                                )
                            )
                        )

                    } else {

                        c.invoke(
                            Outcome(
                                UnitValue.INSTANCE
                            )
                        )
                    }

                } else {

                    val s = StringDecoder._se_v1("").intern()
                    c.invoke(
                        Outcome(
                            ErrorLogger.channelFailure(
                                StringDecoder._se_v1("").intern(),
                                s,
                                ""
                            )
                        )
                    )
                }
            }

            else -> {

                val c = target as ReplyListener

                if (o is List<*>) {

                    if (o.size > 1) {

                        c.invoke(
                            Outcome(
                                com.bumptech.glide.e_2.k(
                                    ConnectionInfo(
                                        o[0] as String,
                                        o[1] as String,
                                        o[2] as String?
                                    )
                                )
                            )
                        )

                    } else {

                        c.invoke(
                            Outcome(
                                UnitValue.INSTANCE
                            )
                        )
                    }

                } else {

                    val s = StringDecoder._se_v1("").intern()
                    c.invoke(
                        Outcome(
                            ErrorLogger.channelFailure(
                                StringDecoder._se_v1("").intern(),
                                s,
                                ""
                            )
                        )
                    )
                }
            }
        }
    }

    override fun h(
        view: View,
        listener: E0_2
    ): E0_2 {

        val c = target as TextEditOverlay

        c.bottomBar.translationY = -max(
            listener.a.h(8).d,
            listener.a.h(2).d
        ).toFloat()

        return listener
    }
}
