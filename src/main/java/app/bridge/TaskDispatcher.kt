/*
 * Adapts one object to four Android, media and Flutter callback interfaces, each method casting
 * the shared target to the type that callback needs. Content committed by an input method becomes
 * a receive-content call on the target view. A time value becomes a clamped sample index in FLAC
 * stream metadata. Window insets lift a bottom bar above the keyboard or navigation bar. Only the
 * channel reply reads kind: 3 sets a flag from a JSON boolean, and any other kind turns a list
 * reply into a Result for a listener.
 */
package app.bridge

import android.content.ClipData
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.util.Util
import androidx.media3.extractor.FlacStreamMetadata
import apkmanager.stringen.v1.StringDecoder
import app.media.FrameIndexer
import app.state.FlagHolder
import app.bridge3.CallbackDispatcher
import app.bridge3.ConnectionInfo
import app.web.ReplyListener
import app.web.ResultListener
import io.flutter.plugin.common.BasicMessageChannel
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

/**
 * Shared callback adapter; [kind] selects which behaviour applies to [target].
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : OnApplyWindowInsetsListener,
    FrameIndexer,
    BasicMessageChannel.Reply<Any?>,
    InputConnectionCompat.OnCommitContentListener {

    /**
     * Returns true only when the target view consumes all of the offered content.
     */
    override fun onCommitContent(
        g: InputContentInfoCompat,
        flags: Int,
        extras: Bundle?
    ): Boolean {

        val activity = target as View
        var finalExtras = extras

        // Bit 1 is InputConnectionCompat's read-URI grant flag; the permission must be held before
        // the receiver reads the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and 1) != 0
        ) {

            try {
                g.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    e
                )
                // Without the grant the content can't be read, so the commit is refused.
                return false
            }

            // The raw platform InputContentInfo is put into the extras so the receiver can reach
            // it.
            val parcelable = g.unwrap() as Parcelable?

            val bundle =
                if (finalExtras == null) Bundle() else Bundle(finalExtras)

            // The caller's extras are copied, not changed, before the extra entry is added.
            bundle.putParcelable(
                StringDecoder._se_v1("").intern(),
                parcelable
            )

            finalExtras = bundle
        }

        val inputContentInfo = g

        val clip = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri)
        )

        val builder = ContentInfoCompat.Builder(
            clip,
            ContentInfoCompat.SOURCE_INPUT_METHOD
        )

        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(finalExtras)

        // performReceiveContent returns the part that was not handled, so null means everything
        // was taken.
        return ViewCompat.performReceiveContent(
            activity,
            builder.build()
        ) == null
    }

    /**
     * Scales l by sampleRate / 1,000,000 and clamps to the valid sample range, e.g. sampleRate
     * 48000 and l 500000 give 24000, cut to 9999 when totalSamples is 10000; a negative l gives 0.
     */
    override fun frameIndexForTime(
        l: Long
    ): Long {

        val c = target as FlacStreamMetadata

        return Util.constrainValue(
            l * c.sampleRate / 1_000_000L,
            0L,
            c.totalSamples - 1L
        )
    }

    override fun reply(o: Any?) {

        when (kind) {

            3 -> {
                val c = target as CallbackDispatcher
                // Stays false when the reply is null or the key can't be read as a boolean.
                var v2 = false

                if (o != null) {
                    try {
                        v2 = (o as JSONObject)
                            .getBoolean(StringDecoder._se_v1("").intern())
                    } catch (e: JSONException) {
                        // A JSON error is only logged, and the flag is still set to false.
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

                // A list of more than one element is taken as an error triple of code, message and
                // details; a shorter list means success.
                if (o is List<*>) {

                    if (o.size > 1) {

                        // Result.failure needs a Throwable, so ConnectionInfo carries the three
                        // reply fields as the error.
                        c.invoke(
                            Result.failure(
                                ConnectionInfo(
                                    o[0] as String,
                                    o[1] as String,
                                    o[2] as String?
                                )
                            )
                        )

                    } else {

                        c.invoke(
                            Result.success(
                                Unit
                            )
                        )
                    }

                } else {

                    // A reply that is not a list is reported as a failure with fixed code and
                    // message and empty details.
                    val s = StringDecoder._se_v1("").intern()
                    c.invoke(
                        Result.failure(
                            ConnectionInfo(
                                StringDecoder._se_v1("").intern(),
                                s,
                                ""
                            )
                        )
                    )
                }
            }

            else -> {

                // Same reply handling as kind 7, delivered to a ReplyListener instead.
                val c = target as ReplyListener

                if (o is List<*>) {

                    if (o.size > 1) {

                        c.invoke(
                            Result.failure(
                                ConnectionInfo(
                                    o[0] as String,
                                    o[1] as String,
                                    o[2] as String?
                                )
                            )
                        )

                    } else {

                        c.invoke(
                            Result.success(
                                Unit
                            )
                        )
                    }

                } else {

                    val s = StringDecoder._se_v1("").intern()
                    c.invoke(
                        Result.failure(
                            ConnectionInfo(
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

    override fun onApplyWindowInsets(
        view: View,
        listener: WindowInsetsCompat
    ): WindowInsetsCompat {

        val c = target as TextEditOverlay

        // Moves the bar up by the larger bottom inset, e.g. keyboard 800 and navigation bar 48
        // give -800f.
        c.bottomBar.translationY = -max(
            listener.getInsets(WindowInsetsCompat.Type.ime()).bottom,
            listener.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        ).toFloat()

        // The insets are returned unconsumed, so child views still receive them.
        return listener
    }
}
