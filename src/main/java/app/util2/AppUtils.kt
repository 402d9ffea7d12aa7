/*
 * Gathers standalone Android helpers for views, colors, strings, media types, tracing, channel
 * setup and token decryption in a companion object, and adds an abstract encoder base on the
 * instance side. The companion holds shared mutable state. cachedToken and keyMaterial feed
 * getDecryptedValue and buildKey, and the reflected trace members are filled by the first
 * isTraceEnabled call below API 29. getDecryptedValue ties the stored preferences, buildKey and
 * two decryptors together, and it records in cachedToken which decryptor to try first on the next
 * call. On the encoder side, each element write calls encodeTag with the element index before the
 * value is passed on, and subclasses supply encodeTag and every primitive write.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioDeviceInfo
import android.media.MicrophoneInfo
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.autofill.AutofillId

import apkmanager.stringen.v1.StringDecoder

import arrays.ArrayHolder2

import app.bridge3.BridgeContext as BridgeApi
import app.bridge3.BridgeHandler as BridgeCallback

import encoding.ByteDecoder

import category.Category

import autofill.AutofillHelper

import autofillcompat.AutofillIdHolder

import app.channel.ChannelDispatcher
import app.codec.DefaultMessageCodec

import checks.Checks

import colors.ColorMath

import com.heytap.msp.push.encrypt.AESEncrypt

import androidx.compose.runtime.CompositionContext as CompositionContextHolder

import descriptors.DescriptorType

import encoding.PrimitiveEncoder

import androidx.media3.common.MimeTypes as MimeTypeNormalizer

import messaging.BinaryMessenger2

import app.push.util.PushUtils

import serialsupport.LogTag
import serialsupport.MainThreadHolder

import app.storage.AppStorage

import tracing.TraceSupport

import kotlin.Pair as CacheEntry
import kotlinx.serialization.SerializationStrategy

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.Socket
import java.nio.charset.Charset
import java.security.GeneralSecurityException

/**
 * Each encoder method here records a tag through the subclass's encodeTag and then hands the value
 * on; how tags and primitives are written is left to the concrete subclass.
 */
abstract class AppUtils : Q6.d_2, Q6.b_2, PrimitiveEncoder {
    companion object {
        /**
         * In-memory copy of the token preference used by getDecryptedValue. A null or empty value
         * makes the next call reload it from preferences, and setCachedToken updates it together
         * with the preference.
         */
        @JvmField
        var cachedToken: String? = null

        /**
         * Starts empty, so the first buildKey call decodes and stores the key material; later
         * calls reuse it unless it becomes empty again.
         */
        @JvmField
        var keyMaterial: String? = ""

        /**
         * Tag value read reflectively from Trace by the first isTraceEnabled call below API 29,
         * then passed to the cached method on every later call.
         */
        @JvmField
        var traceTagApp: Long = 0

        /**
         * The null check on this method in isTraceEnabled also guards the one-time read of
         * traceTagApp. If the method lookup fails, both lookups run again on the next call.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var traceBeginMethod: Method? = null

        @JvmField
        var traceEndMethod: Method? = null

        /**
         * Builds an 11-entry map from the device's properties under decoded keys. The address is
         * read only on API 28 and above and is null otherwise. Each IntArray property is copied
         * into a mutable list through toIntArrayList.
         */
        @JvmStatic
        fun toAudioDeviceMap(info: AudioDeviceInfo): Map<*, *> {
            val address = if (Build.VERSION.SDK_INT >= 28) info.address else null
            return mapOf(
                CacheEntry(StringDecoder._se_v1("").intern(), info.id),
                CacheEntry(StringDecoder._se_v1("").intern(), info.productName),
                CacheEntry(StringDecoder._se_v1("").intern(), address),
                CacheEntry(StringDecoder._se_v1("").intern(), info.isSource),
                CacheEntry(StringDecoder._se_v1("").intern(), info.isSink),
                CacheEntry(StringDecoder._se_v1("").intern(), toIntArrayList(info.sampleRates)),
                CacheEntry(StringDecoder._se_v1("").intern(), toIntArrayList(info.channelMasks)),
                CacheEntry(StringDecoder._se_v1("").intern(), toIntArrayList(info.channelIndexMasks)),
                CacheEntry(StringDecoder._se_v1("").intern(), toIntArrayList(info.channelCounts)),
                CacheEntry(StringDecoder._se_v1("").intern(), toIntArrayList(info.encodings)),
                CacheEntry(StringDecoder._se_v1("").intern(), info.type)
            )
        }

        /**
         * Converts each group of three bytes into four characters taken from a decoded alphabet,
         * then replaces the characters that came only from padding with the same number of
         * characters from a second decoded string.
         */
        @JvmStatic
        fun encodeBase64(value: ByteArray): String {
            // This is the number of bytes needed to reach a multiple of three: 4 bytes give (3 - 4
            // % 3) % 3 = 2 and 6 bytes give 0. copyOf fills the extra slots with zero, so the loop
            // can always read index + 2.
            val padding = (3 - value.size % 3) % 3
            val input = value.copyOf(value.size + padding)
            val output = StringBuilder()

            var index = 0
            while (index < value.size) {
                // Packs three bytes into a 24-bit integer. Masking with 255 prevents sign
                // extension, so a byte of -1 adds 0xFF instead of a negative number.
                val bits =
                    ((input[index].toInt() and 255) shl 16) + ((input[index + 1].toInt() and 255) shl 8) + (input[index + 2].toInt() and 255)
                val alphabet = StringDecoder._se_v1("").intern()
                // Each 6-bit group, taken from the most significant bits down, is an index from 0
                // to 63 into the decoded alphabet.
                output.append(alphabet[bits shr 18 and 63])
                output.append(alphabet[bits shr 12 and 63])
                output.append(alphabet[bits shr 6 and 63])
                output.append(alphabet[bits and 63])
                index += 3
            }

            // With 4 input bytes the loop runs twice and builds 8 characters. The last 2 are then
            // dropped and the first 2 characters of the second decoded string are appended.
            return output.substring(0, output.length - padding) + StringDecoder._se_v1("").intern().substring(0, padding)
        }

        @JvmStatic
        fun enumEntries(entries: Array<Enum<*>>): ArrayHolder2 {
            return ArrayHolder2(entries)
        }

        /**
         * Compares character by character and folds case only for ASCII letters, so non-letters
         * must match exactly and strings of different lengths are never equal.
         */
        @JvmStatic
        fun equalsIgnoreCase(left: String, right: String): Boolean {
            val length = left.length
            if (left === right) return true
            if (length != right.length) return false

            for (i in 0 until length) {
                val a = left[i]
                val b = right[i]
                if (a != b) {
                    // Offset from 'a' after folding to lower case; only letters may differ by case
                    val lowerOffset = ((a.code or 32) - 97).toChar()
                    // Setting bit 5 and subtracting 97 maps 'A' and 'a' both to 0, so they count
                    // as equal. '@' (64) becomes 96 - 97, which wraps to 0xFFFF as a Char, is at
                    // least 26 and fails. Only values 0 to 25, the letters, can pass.
                    if (lowerOffset >= '\u001a' || lowerOffset != ((b.code or 32) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Skips every leading '/' and puts a decoded prefix before the rest. "//a/b" keeps "a/b",
         * and a string made only of slashes keeps just the prefix.
         */
        @JvmStatic
        fun stripLeadingSlashes(value: String): String {
            val length = value.length
            var index = 0
            if (length > 0) {
                while (index < length && value[index] == '/') index++
            }
            return StringDecoder._se_v1("").intern() + value.substring(index)
        }

        /**
         * Walks from the view up through its ancestors and returns the first
         * CompositionContextHolder found under the tag key that setCompositionTag writes. It
         * returns null if no ancestor has one.
         */
        @JvmStatic
        fun findCompositionTag(view: View): CompositionContextHolder? {
            var current: View? = view
            while (current != null) {
                val context = current.getTag(2131296779) as? CompositionContextHolder
                if (context != null) return context

                val parent = findViewParent(current)
                // The walk stops when the next parent is not a View, such as a root ViewParent, or
                // when findViewParent finds no parent.
                current = if (parent is View) parent else null
            }
            return null
        }

        /**
         * Below API 26 this returns null without reading the view. From API 26 the platform
         * AutofillId is wrapped in a holder.
         */
        @JvmStatic
        fun getAutofillId(view: View): AutofillIdHolder? {
            if (Build.VERSION.SDK_INT >= 26) {
                val id: AutofillId = AutofillHelper.getAutofillId(view)
                return AutofillIdHolder(id)
            }
            return null
        }

        /**
         * Uses the referenced color resource when the resolved attribute points to one, and the
         * raw data otherwise. If the attribute does not resolve, defaultColor is returned.
         */
        @JvmStatic
        fun resolveColorAttr(context: Context, attr: Int, defaultColor: Int): Int {
            val typedValue = Checks.resolveAttr(context, attr)
            val resolvedColor = typedValue?.let {
                if (it.resourceId != 0) context.getColor(it.resourceId) else it.data
            }
            return resolvedColor ?: defaultColor
        }

        /**
         * Resolves the attribute in the scope of the view's canonical class name. A resource
         * reference is loaded as a color, and otherwise the inline data is returned as is.
         */
        @JvmStatic
        fun resolveViewColor(view: View, attr: Int): Int {
            val context = view.context
            val typedValue = Checks.resolveAttrForClass(attr, view.javaClass.canonicalName, view.context)
            return if (typedValue.resourceId != 0) {
                context.getColor(typedValue.resourceId)
            } else {
                typedValue.data
            }
        }

        /**
         * A Long is returned unchanged and an Int is widened. Every other type, including Short,
         * String and null, gives null.
         */
        @JvmStatic
        fun toLongOrNull(value: Any?): Long? {
            return when (value) {
                is Long -> value
                is Int -> value.toLong()
                else -> null
            }
        }

        /**
         * Prefers the real parent. A detached view falls back to a ViewParent stored in its tags,
         * which lets findCompositionTag keep climbing past a missing parent.
         */
        @JvmStatic
        fun findViewParent(view: View): ViewParent? {
            val direct = view.parent
            return if (direct != null) {
                direct
            } else {
                view.getTag(2131296775) as? ViewParent
            }
        }

        // Matches by exact code first, then by a substring of the text
        @JvmStatic
        fun resolveCategory(code: String?, text: String?): Category {
            // A non-null code decides the result on its own: an unknown code returns DEFAULT even
            // when text would match.
            val primary = Category.PRIMARY
            val secondary = Category.SECONDARY
            val tertiary = Category.TERTIARY
            val quaternary = Category.QUATERNARY
            val fallback = Category.DEFAULT
            if (code != null) {
                var index = -1
                // Switching on hashCode narrows to one candidate and the equality test confirms
                // it, so a different string with the same hash still leaves index at -1 and
                // returns DEFAULT.
                when (code.hashCode()) {
                    2155 -> if (code == StringDecoder._se_v1("").intern()) index = 0
                    2177 -> if (code == StringDecoder._se_v1("").intern()) index = 1
                    2627 -> if (code == StringDecoder._se_v1("").intern()) index = 2
                    2644 -> if (code == StringDecoder._se_v1("").intern()) index = 3
                }
                return when (index) {
                    0 -> primary
                    1 -> secondary
                    2 -> tertiary
                    3 -> quaternary
                    else -> fallback
                }
            }
            // Text is checked only when code is null. The first fragment it contains wins, so text
            // holding two fragments maps to the category tested earlier.
            if (text != null) {
                if (text.contains(StringDecoder._se_v1("").intern())) {
                    return primary
                }
                if (text.contains(StringDecoder._se_v1("").intern())) {
                    return secondary
                }
                if (text.contains(StringDecoder._se_v1("").intern())) {
                    return tertiary
                }
                if (text.contains(StringDecoder._se_v1("").intern())) {
                    return quaternary
                }
            }
            return fallback
        }

        /**
         * Unwraps reflection failures and rethrows them. Any other exception is only logged, and
         * the caller goes on.
         */
        @JvmStatic
        fun logException(methodName: String, error: Exception) {
            when (error) {
                is InvocationTargetException -> {
                    val cause = error.cause
                    // A RuntimeException cause is rethrown unchanged. Any other cause, whether a
                    // checked exception or an Error, is wrapped in a new RuntimeException.
                    if (cause is RuntimeException) throw cause
                    throw RuntimeException(cause)
                }

                else -> {
                    // Logs at verbose level with the method name placed between two decoded
                    // strings and attaches the exception.
                    Log.v(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + methodName + StringDecoder._se_v1("").intern(),
                        error
                    )
                }
            }
        }

        // Looks the normalized value up by hash first, then maps the match to its code
        @JvmStatic
        fun mapMimeTypeToCode(mimeType: String?): Int {
            // Null input returns -1 without normalizing, and every lookup miss also ends at -1.
            if (mimeType == null) return -1
            val normalized = MimeTypeNormalizer.normalizeMimeType(mimeType)
            // Each hash case is confirmed with an equality test, so a string whose hash collides
            // with a case still falls through to -1.
            val index = when (normalized.hashCode()) {
                -2123537834 -> if (normalized == StringDecoder._se_v1("").intern()) 0 else -1
                -1662384011 -> if (normalized == StringDecoder._se_v1("").intern()) 1 else -1
                -1662384007 -> if (normalized == StringDecoder._se_v1("").intern()) 2 else -1
                -1662095187 -> if (normalized == StringDecoder._se_v1("").intern()) 3 else -1
                -1606874997 -> if (normalized == StringDecoder._se_v1("").intern()) 4 else -1
                -1487656890 -> if (normalized == StringDecoder._se_v1("").intern()) 5 else -1
                -1487464693 -> if (normalized == StringDecoder._se_v1("").intern()) 6 else -1
                -1487464690 -> if (normalized == StringDecoder._se_v1("").intern()) 7 else -1
                -1487394660 -> if (normalized == StringDecoder._se_v1("").intern()) 8 else -1
                -1487018032 -> if (normalized == StringDecoder._se_v1("").intern()) 9 else -1
                -1248337486 -> if (normalized == StringDecoder._se_v1("").intern()) 10 else -1
                -1079884372 -> if (normalized == StringDecoder._se_v1("").intern()) 11 else -1
                -1004728940 -> if (normalized == StringDecoder._se_v1("").intern()) 12 else -1
                -879272239 -> if (normalized == StringDecoder._se_v1("").intern()) 13 else -1
                -879258763 -> if (normalized == StringDecoder._se_v1("").intern()) 14 else -1
                -387023398 -> if (normalized == StringDecoder._se_v1("").intern()) 15 else -1
                -43467528 -> if (normalized == StringDecoder._se_v1("").intern()) 16 else -1
                13915911 -> if (normalized == StringDecoder._se_v1("").intern()) 17 else -1
                187078296 -> if (normalized == StringDecoder._se_v1("").intern()) 18 else -1
                187078297 -> if (normalized == StringDecoder._se_v1("").intern()) 19 else -1
                187078669 -> if (normalized == StringDecoder._se_v1("").intern()) 20 else -1
                187090232 -> if (normalized == StringDecoder._se_v1("").intern()) 21 else -1
                187091926 -> if (normalized == StringDecoder._se_v1("").intern()) 22 else -1
                187099443 -> if (normalized == StringDecoder._se_v1("").intern()) 23 else -1
                1331848029 -> if (normalized == StringDecoder._se_v1("").intern()) 24 else -1
                1503095341 -> if (normalized == StringDecoder._se_v1("").intern()) 25 else -1
                1504578661 -> if (normalized == StringDecoder._se_v1("").intern()) 26 else -1
                1504619009 -> if (normalized == StringDecoder._se_v1("").intern()) 27 else -1
                1504824762 -> if (normalized == StringDecoder._se_v1("").intern()) 28 else -1
                1504831518 -> if (normalized == StringDecoder._se_v1("").intern()) 29 else -1
                1505118770 -> if (normalized == StringDecoder._se_v1("").intern()) 30 else -1
                2039520277 -> if (normalized == StringDecoder._se_v1("").intern()) 31 else -1
                else -> -1
            }
            // Several indices share a code. Indices 0, 18 and 26 all give 0, and 3, 15, 16, 30 and
            // 31 all give 6. The codes returned cover 0 to 21 except 2.
            return when (index) {
                0, 18, 26 -> 0
                1 -> 10
                2 -> 11
                3, 15, 16, 30, 31 -> 6
                4, 20, 25 -> 3
                5 -> 21
                6, 7 -> 20
                8 -> 14
                9 -> 18
                10, 21, 24 -> 8
                11 -> 16
                12 -> 13
                13 -> 19
                14 -> 17
                17 -> 5
                19 -> 1
                22 -> 9
                23 -> 12
                27 -> 4
                28 -> 15
                29 -> 7
                else -> -1
            }
        }

        // Maps the suffix of the last path segment to a type code
        @JvmStatic
        fun getTypeFromUri(uri: Uri): Int {
            // A URI with no last path segment returns -1. Otherwise the checks run in the order
            // written and the first match wins, so the codes are not tested in numeric order; 15
            // is checked before 6.
            val lastPathSegment = uri.lastPathSegment ?: return -1
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 0
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 1
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 2
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 3
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 4
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 5
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 15
            }
            // startsWith with an offset checks whether the string appears starting four characters
            // before the end. For a segment shorter than four characters the offset is negative,
            // and startsWith then returns false instead of throwing.
            if (lastPathSegment.startsWith(StringDecoder._se_v1("").intern(), lastPathSegment.length - 4)
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 6
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 7
            }
            // The same decoded string is tested both as a suffix and starting five characters
            // before the end.
            val extension = StringDecoder._se_v1("").intern()
            if (lastPathSegment.endsWith(extension)
                || lastPathSegment.startsWith(StringDecoder._se_v1("").intern(), lastPathSegment.length - 4)
                || lastPathSegment.startsWith(extension, lastPathSegment.length - 5)
                || lastPathSegment.startsWith(StringDecoder._se_v1("").intern(), lastPathSegment.length - 5)) {
                return 8
            }
            if (lastPathSegment.startsWith(StringDecoder._se_v1("").intern(), lastPathSegment.length - 4)
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 9
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 10
            }
            // This string is accepted either as the exact ending or starting four characters
            // before the end.
            val suffix = StringDecoder._se_v1("").intern()
            if (lastPathSegment.endsWith(suffix)
                || lastPathSegment.startsWith(suffix, lastPathSegment.length - 4)) {
                return 11
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 12
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 13
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 14
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 16
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 17
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 18
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 19
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())
                || lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 20
            }
            if (lastPathSegment.endsWith(StringDecoder._se_v1("").intern())) {
                return 21
            }
            // Reached only when no suffix or offset test matched.
            return -1
        }

        /**
         * Always returns a new mutable ArrayList, whatever the size. Size 0 and size 1 take their
         * own branches, and larger arrays are boxed one by one in order.
         */
        @JvmStatic
        fun toIntArrayList(values: IntArray): ArrayList<Any?> {
            val size = values.size
            val list: List<*> = when (size) {
                0 -> emptyList<Any?>()
                1 -> android.support.v4.media.a_2.N(values[0])
                else -> ArrayList<Int>(size).also { out ->
                    for (value in values) out.add(value)
                }
            }
            // Copying here gives the caller its own mutable list whichever branch built the
            // intermediate one.
            return ArrayList(list as Collection<Any?>)
        }

        /**
         * Returns true only when the error has a cause and its message contains the decoded
         * string, compared case-sensitively. An error with no cause is false whatever its message
         * says.
         */
        @JvmStatic
        fun isCausedByAssertion(e: AssertionError): Boolean {
            if (e.cause != null) {
                val message = e.message
                if (message != null && message.contains(
                        StringDecoder._se_v1("").intern(),
                        false
                    )
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Converts the color to CIE XYZ through the linear sRGB transfer curve and returns true
         * when relative luminance Y / 100 is above 0.5. The color value 0 returns false.
         */
        @JvmStatic
        fun isColorDark(color: Int): Boolean {
            if (color != 0) {
                // The XYZ array comes from ColorMath.tempArray and is created and stored there the
                // first time it is needed, so later calls reuse it.
                val cache = ColorMath.tempArray
                var xyz = cache.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    cache.set(xyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                // The array is created here with three slots, so this check fails only if an array
                // of another size was stored under the same cache.
                if (xyz.size != 3) {
                    throw IllegalArgumentException(StringDecoder._se_v1("").intern())
                }
                // sRGB to linear, then to CIE XYZ
                val redValue = red / 255.0
                val r = if (redValue < 0.04045) redValue / 12.92 else Math.pow((redValue + 0.055) / 1.055, 2.4)
                val greenValue = green / 255.0
                val g = if (greenValue < 0.04045) greenValue / 12.92 else Math.pow((greenValue + 0.055) / 1.055, 2.4)
                val blueValue = blue / 255.0
                val b = if (blueValue < 0.04045) blueValue / 12.92 else Math.pow((blueValue + 0.055) / 1.055, 2.4)
                // XYZ values are kept in the shared array, but only Y, also kept as luminance,
                // decides the result.
                xyz[0] = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0
                val luminance = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0
                xyz[1] = luminance
                xyz[2] = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0
                // White gives r = g = b = 1, so Y = 100 and 1.0 > 0.5 is true. Gray 128 gives
                // about 0.216 per channel, so Y is near 21.6 and the result is false.
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * From API 29 this asks TraceSupport. Earlier levels look up a Trace field and method by
         * reflection once, cache both in the companion, and invoke the method on every call.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) return TraceSupport.isEnabled()

            val methodName = StringDecoder._se_v1("").intern()
            return try {
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField(StringDecoder._se_v1("").intern()).getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        methodName,
                        java.lang.Long.TYPE
                    )
                }
                // Calls the cached static method with the cached tag and unboxes the result to a
                // Boolean.
                isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An InvocationTargetException is rethrown through logException instead of
                // returning false; other failures are logged and return false.
                logException(methodName, e)
                false
            }
        }

        /**
         * ASCII only, so an accented capital such as 'É' returns false.
         */
        @JvmStatic
        fun isUpperCaseAscii(char: Char): Boolean {
            return char in 'A'..'Z'
        }

        /**
         * Scales the background's own alpha by the given factor and composites that color with
         * foreground. For example, background alpha 255 and factor 0.5 round to 128.
         */
        @JvmStatic
        fun blendAlpha(foreground: Int, alpha: Float, background: Int): Int {
            return ColorMath.compositeColors(
                ColorMath.setAlpha(background, Math.round(Color.alpha(background) * alpha)),
                foreground
            )
        }

        /**
         * Writes under the same tag key that findCompositionTag reads. Passing null stores null
         * for this view only.
         */
        @JvmStatic
        fun setCompositionTag(view: View, holder: CompositionContextHolder?) {
            view.setTag(2131296779, holder)
        }

        /**
         * Registers three ChannelDispatchers on the messenger under decoded names, all sharing one
         * codec. With an api each gets a BridgeCallback numbered 0, 1 and 2; without one, each
         * handler is set to null.
         */
        @JvmStatic
        fun setUpChannels(messenger: BinaryMessenger2, api: BridgeApi?) {
            val registry = api?.codecProvider
            // registry can be non-null only when api is non-null. Otherwise a
            // DefaultMessageCodec(3) is shared by all three channels.
            val codec = if (api != null && registry != null) registry.getCodec() else DefaultMessageCodec(3)
            val firstChannel = ChannelDispatcher(messenger, StringDecoder._se_v1("").intern(), codec, null)
            if (api != null) {
                // The number passed to BridgeCallback, 0, 1 or 2, tells the three channels apart
                // for the same api.
                firstChannel.setHandler(BridgeCallback(api, 0))
            } else {
                firstChannel.setHandler(null)
            }
            val secondChannel = ChannelDispatcher(messenger, StringDecoder._se_v1("").intern(), codec, null)
            if (api != null) {
                secondChannel.setHandler(BridgeCallback(api, 1))
            } else {
                secondChannel.setHandler(null)
            }
            val thirdChannel = ChannelDispatcher(messenger, StringDecoder._se_v1("").intern(), codec, null)
            if (api != null) {
                thirdChannel.setHandler(BridgeCallback(api, 2))
                return
            }
            thirdChannel.setHandler(null)
        }

        /**
         * Returns a copy with every ASCII capital turned into lower case. If there are no
         * capitals, the same string instance is returned without copying.
         */
        @JvmStatic
        fun invertUpperCase(text: String): String {
            val length = text.length
            var index = 0
            // The scan stops at the first capital, and the array is copied only then. Characters
            // before that point are already lower case or non-letters, so the loop over the copy
            // starts at index.
            while (index < length) {
                if (isUpperCaseAscii(text[index])) {
                    val chars = text.toCharArray()
                    for (position in index until chars.size) {
                        val current = chars[position]
                        if (isUpperCaseAscii(current)) {
                            // XOR with 32 flips bit 5, so 'C' (67) becomes 'c' (99).
                            chars[position] = (current.code xor 32).toChar()
                        }
                    }
                    return String(chars)
                }
                index++
            }
            return text
        }

        /**
         * Decodes the whole stream with a charset named by a decoded string and reads it in
         * 4096-char chunks until end of stream.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToString(stream: InputStream?): String {
            val value = StringWriter()
            val reader = InputStreamReader(stream, StringDecoder._se_v1("").intern())
            val buffer = CharArray(4096)
            var read: Int

            // Each read returns the number of chars filled, at most 4096, and only that many are
            // written. -1 ends the loop.
            while (-1 != reader.read(buffer).also { read = it }) {
                value.write(buffer, 0, read)
            }

            return value.toString()
        }

        /**
         * Mirrors invertUpperCase: every ASCII lower-case letter from the first one onward is
         * turned into a capital, and a string with none is returned as is.
         */
        @JvmStatic
        fun invertLowerCase(text: String): String {
            var index = 0
            val length = text.length
            while (index < length) {
                val current = text[index]
                if (current in 'a'..'z') {
                    val chars = text.toCharArray()
                    for (position in index until chars.size) {
                        val value = chars[position]
                        if (value in 'a'..'z') {
                            // 'x' (120) XOR 32 gives 88, which is 'X'.
                            chars[position] = (value.code xor 32).toChar()
                        }
                    }
                    return String(chars)
                }
                index++
            }
            return text
        }

        /**
         * Keeps at most the first 127 characters, so a 200-character string returns its first 127
         * and a 127-character string is returned whole.
         */
        @JvmStatic
        fun truncateToMaxLength(text: String): String {
            return if (text.length > 127) text.substring(0, 127) else text
        }

        /**
         * Returns three strings: the throwable's toString, its simple class name, and its cause
         * and stack trace joined with decoded separators.
         */
        @JvmStatic
        fun getThrowableDetails(throwable: Throwable): ArrayList<String> {
            return arrayListOf(
                throwable.toString(),
                throwable.javaClass.simpleName,
                StringDecoder._se_v1("").intern() + throwable.cause +
                    StringDecoder._se_v1("").intern() + Log.getStackTraceString(throwable)
            )
        }

        /**
         * Encodes the key material with a decoded charset, swaps each pair of neighbouring bytes,
         * and decodes the result with the same charset.
         */
        @JvmStatic
        fun buildKey(): String {
            // Fills keyMaterial from decoded bytes with the platform default charset whenever it
            // is null or empty. The result is cached in the companion for later calls.
            if (TextUtils.isEmpty(keyMaterial)) {
                keyMaterial = String(ByteDecoder.decode(StringDecoder._se_v1("").intern()), Charset.defaultCharset())
            }
            val material = keyMaterial
            val charsetName = StringDecoder._se_v1("").intern()
            var index = 0
            var bytes = ByteArray(0)
            if (material != null) {
                try {
                    bytes = (material as java.lang.String).getBytes(charsetName)
                } catch (e: UnsupportedEncodingException) {
                    // an unknown charset leaves the key empty
                }
            }
            // Swap each pair of adjacent bytes; a trailing odd byte stays in place
            val length = if (bytes.size % 2 == 0) bytes.size else bytes.size - 1
            // For example, [1, 2, 3, 4, 5] gives length 4 and ends as [2, 1, 4, 3, 5].
            while (index < length) {
                val first = bytes[index]
                val next = index + 1
                bytes[index] = bytes[next]
                bytes[next] = first
                index += 2
            }
            return String(bytes, Charset.forName(charsetName))
        }

        /**
         * Returns the installed package's versionName when the stored context is available. A
         * missing context, a package that is not found and any other thrown failure all give an
         * empty string, and the failures are logged as warnings.
         */
        @JvmStatic
        fun getVersionName(packageName: String): String? {
            val tag = StringDecoder._se_v1("").intern()
            val context = com.bumptech.glide.d_2.d
            if (context != null) {
                try {
                    // versionName itself may be null, and it is returned as is.
                    return context.packageManager.getPackageInfo(packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e1.WarningLogger.log(tag, StringDecoder._se_v1("").intern() + e.message)
                    return ""
                } catch (e: Exception) {
                    e1.WarningLogger.log(tag, StringDecoder._se_v1("").intern() + e.message)
                    return ""
                } catch (e: Throwable) {
                    e1.WarningLogger.log(tag, StringDecoder._se_v1("").intern())
                    return ""
                }
            }
            return ""
        }

        /**
         * A transform, when given, takes precedence over every type check. Without one, text and
         * null are appended directly, a Char is appended as a single character, and anything else
         * goes through toString.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> Any?)?) {
            if (transform != null) {
                // The transform result must be a CharSequence or null; any other type fails the
                // cast.
                builder.append(transform.invoke(element) as CharSequence?)
                return
            }
            if (element == null || element is CharSequence) {
                // A null element appends the text "null", as StringBuilder.append does for a null
                // CharSequence.
                builder.append(element as CharSequence?)
                return
            }
            if (element is Char) {
                builder.append(element)
                return
            }
            builder.append(element.toString())
        }

        /**
         * Returns null when no handler is given. Otherwise it creates a dynamic proxy for the
         * single type using this class's loader, so type must be an interface.
         */
        @JvmStatic
        fun createProxy(type: Class<*>, handler: InvocationHandler?): Any? {
            return if (handler == null) {
                null
            } else {
                type.cast(Proxy.newProxyInstance(AppUtils::class.java.classLoader, arrayOf(type), handler))
            }
        }

        /**
         * Widens x, y and z to Double and passes them in that order.
         */
        @JvmStatic
        fun coordinatesToList(coordinate: MicrophoneInfo.Coordinate3F): ArrayList<*> {
            return android.support.v4.media.a_2.f(
                coordinate.x.toDouble(),
                coordinate.y.toDouble(),
                coordinate.z.toDouble()
            )
        }

        /**
         * Logs the input, decides from cachedToken which decryptor to try first, falls back to the
         * other one, and updates the stored token according to which fallback succeeded.
         */
        @JvmStatic
        fun getDecryptedValue(right: String?): String {
            Checks.logDebug(StringDecoder._se_v1("").intern() + right)

            // cachedToken is loaded from preferences only when it is null or empty. It becomes
            // defaultToken when preferences are missing or hold no value under tokenKey.
            val empty = TextUtils.isEmpty(cachedToken)
            val tokenKey = StringDecoder._se_v1("").intern()
            val defaultToken = StringDecoder._se_v1("").intern()
            if (empty) {
                val preferences = AppStorage.state.getPreferences()
                cachedToken = if (preferences != null) preferences.getString(tokenKey, defaultToken) else defaultToken
            }

            // The branch is chosen once, from the token as it stands here. setCachedToken during
            // this call affects only later calls.
            val useDesDecoder = defaultToken == cachedToken
            val aesFailurePrefix = StringDecoder._se_v1("").intern()
            val aesKey = StringDecoder._se_v1("").intern()
            val desFailurePrefix = StringDecoder._se_v1("").intern()
            var decoded = ""
            var decodedOk = true

            // Updates the in-memory token and commits it synchronously to preferences. When
            // preferences are unavailable, only the in-memory value changes.
            fun setCachedToken(value: String) {
                cachedToken = value
                AppStorage.state.getPreferences()?.edit()?.putString(tokenKey, value)?.commit()
            }

            if (useDesDecoder) {
                Checks.logDebug(StringDecoder._se_v1("").intern())
                val fallbackPrefix = StringDecoder._se_v1("").intern()
                val successPrefix = StringDecoder._se_v1("").intern()
                // Null or empty input skips both decryptors and returns an empty string.
                if (!TextUtils.isEmpty(right)) {
                    try {
                        decoded = PushUtils.decryptDes(right, buildKey())
                        Checks.logDebug(successPrefix + decoded)
                    } catch (error: Exception) {
                        Checks.logDebug(desFailurePrefix + error.toString())
                        decodedOk = false
                    }
                    // The fallback runs both when the first decryptor throws and when it returns
                    // an empty string.
                    if (!decodedOk || TextUtils.isEmpty(decoded)) {
                        try {
                            decoded = AESEncrypt.decrypt(aesKey, right)
                            // After a successful AESEncrypt fallback, the stored token is replaced
                            // with another decoded value, and the next call compares that value
                            // with defaultToken.
                            setCachedToken(StringDecoder._se_v1("").intern())
                            Checks.logDebug(fallbackPrefix + decoded)
                        } catch (error: Exception) {
                            // If both attempts fail, decoded stays empty, because the first
                            // attempt either threw or produced an empty string.
                            Checks.logDebug(aesFailurePrefix + error.toString())
                        }
                    }
                }
            } else {
                Checks.logDebug(StringDecoder._se_v1("").intern())
                val fallbackPrefix = StringDecoder._se_v1("").intern()
                val successPrefix = StringDecoder._se_v1("").intern()
                if (!TextUtils.isEmpty(right)) {
                    try {
                        decoded = AESEncrypt.decrypt(aesKey, right)
                        Checks.logDebug(successPrefix + decoded)
                    } catch (error: Exception) {
                        Checks.logDebug(aesFailurePrefix + error.toString())
                        decodedOk = false
                    }
                    if (!decodedOk || TextUtils.isEmpty(decoded)) {
                        try {
                            decoded = PushUtils.decryptDes(right, buildKey())
                            // Storing defaultToken makes the next call take the branch that tries
                            // PushUtils.decryptDes first.
                            setCachedToken(defaultToken)
                            Checks.logDebug(fallbackPrefix + decoded)
                        } catch (error: Exception) {
                            Checks.logDebug(desFailurePrefix + error.toString())
                        }
                    }
                }
            }

            return decoded
        }
    }

    /**
     * Implemented by subclasses to record the tag for element index i of descriptor before the
     * element's value is written.
     */
    abstract fun encodeTag(i: Int, descriptor: DescriptorType)

    /**
     * Records the tag, then returns the encoder from l for the element's own descriptor. In this
     * base class l returns this, so nested elements go through the same instance.
     */
    fun encodeElement(descriptor: MainThreadHolder, index: Int): Q6.d_2 {
        encodeTag(index, descriptor)
        return l(descriptor.getElementDescriptor(index))
    }

    /**
     * Records the tag for index before passing serializer and value on, so the order is tag first
     * and then value.
     */
    fun encodeElementValue(
        descriptor: DescriptorType,
        index: Int,
        serializer: SerializationStrategy<*>,
        value: Any?
    ) {
        encodeTag(index, descriptor)
        p(serializer, value)
    }

    /**
     * Intentionally a no-op; subclasses may override it.
     */
    override fun onDescriptor(descriptor: DescriptorType) = Unit

    /**
     * Each primitive write is left to the subclass, which decides how the value is emitted after
     * its tag.
     */
    abstract override fun writeDouble(value: Double)

    abstract override fun writeShort(value: Short)

    abstract override fun writeByte(value: Byte)

    abstract override fun writeBoolean(value: Boolean)

    abstract override fun writeFloat(value: Float)

    abstract override fun writeChar(value: Char)

    /**
     * Returns this same encoder for any descriptor, so nested structures reuse the current
     * instance unless a subclass overrides it.
     */
    override fun l(descriptor: DescriptorType): Q6.d_2 {
        return this
    }

    abstract override fun writeInt(value: Int)

    /**
     * Always tags index 1 of descriptor. A null value then takes the e() path, and a non-null one
     * is passed with the LogTag.instance serializer.
     */
    override fun encodeNullableValue(descriptor: DescriptorType, value: Any?) {
        val serializer = LogTag.instance
        encodeTag(1, descriptor)
        if (value == null) {
            e()
            return
        }
        p(serializer, value)
    }

    abstract override fun writeLong(value: Long)

    abstract override fun writeString(value: String)

    /**
     * Subclasses write the raw bytes; the parameter names and types stay as declared and callers
     * must pass them in that order.
     */
    @Throws(IOException::class)
    abstract fun writeRawBytes(data: Int, offset: Int, length: ByteArray)

}
