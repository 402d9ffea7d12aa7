/*
 * Collects unrelated static helpers in a companion object and gives them a base decoder class. The
 * helpers cover Android contexts, views, package queries, byte and string encoding, stream copying
 * and key lookup. The only companion state is the AudioManager cache and the application context
 * it belongs to, both written inside the synchronized getAudioManager. The class implements
 * ValueDecoder and StructureDecoder: each primitive and string element decode forwards to the
 * matching single-value read, and each read fails through throwUnsupportedOperation unless a
 * subclass overrides it. beginRead and withScope return this same instance, so one decoder object
 * serves nested structures and inline elements, while subclasses supply the abstract layout,
 * sizing and gesture methods.
 */
package app.codec2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.window.BackEvent

import androidx.compose.ui.node.D_2
import androidx.compose.ui.node.L_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import apkmanager.stringen.v1.StringDecoder

import app.backevent.BackEventData
import app.bridge3.BridgeContext
import app.bridge3.BridgeHandler
import app.bytes.ByteString
import app.channel.ChannelDispatcher
import app.checks.Checks
import app.codec.DefaultMessageCodec
import app.collections.BackedCollection
import app.descriptor.LogTag
import app.descriptor.MainThreadHolder
import app.exec.ExecutorHolder
import app.exec.ResultHolder
import app.insets.WindowInsetsHelper
import app.io.ChunkReader
import app.io.ChunkWriter
import app.keyset.Key2
import app.keyset.KeysetHandle
import app.keystore.KeyRegistry
import app.log.Logger2
import options.BinaryMessenger
import app.messaging.MessageCodec
import app.pageinfo.FieldsHolder
import app.pageinfo.KSerializer
import app.render.RendererMetricsTarget
import app.report.ErrorReporter
import app.schema.DescriptorType
import app.serial.StructureDecoder
import app.serial.ValueDecoder
import app.text.EncodingTable
import app.text.TextCharsets
import app.transform.TransformState
import app.util.LogUtil
import app.visual.MetricsTarget
import app.visual.ViewMatcher
import com.tencent.cloud.tuikit.engine.extension.internal.q_2

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException

import kotlin.math.min

public abstract class AbstractDecoder : ValueDecoder, StructureDecoder {

    companion object {
        /**
         * Cached manager for audioManagerContext; getAudioManager clears it whenever a different
         * application context is passed in.
         */
        @JvmField var audioManager: AudioManager? = null
        private var audioManagerContext: Context? = null

        @JvmStatic @JvmName("toArrayList")
        public fun <T> Collection<T>.toArrayList(): ArrayList<T> = this as? ArrayList<T> ?: ArrayList(this)

        @JvmStatic @JvmName("dispatchRequests")
        fun dispatchRequests(messenger: BinaryMessenger, bridgeContext: BridgeContext?) {
            // Uses the bridge context's codec provider when there is one, otherwise a
            // DefaultMessageCodec built with 3; all three dispatchers share this one codec
            // instance.
            val provider = bridgeContext?.codecProvider
            val codec: MessageCodec = if (provider != null) provider.getCodec() else DefaultMessageCodec(3)

            // Three dispatchers are registered on the same messenger, differing only in channel
            // name and in the index (0, 1, 2) given to BridgeHandler; a null bridgeContext sets a
            // null handler on each of them.
            ChannelDispatcher(messenger,
                StringDecoder._se_v1("").intern(),
                codec,
                null
            ).setHandler(if (bridgeContext != null)
                BridgeHandler(bridgeContext, 0) else null)

            ChannelDispatcher(messenger,
                StringDecoder._se_v1("").intern(),
                codec,
                null
            ).setHandler(if (bridgeContext != null)
                BridgeHandler(bridgeContext, 1) else null)

            ChannelDispatcher(messenger,
                StringDecoder._se_v1("").intern(),
                codec,
                null
            ).setHandler(if (bridgeContext != null)
                BridgeHandler(bridgeContext, 2) else null)
        }

        /**
         * Returns the cached [AudioManager]; off the main thread it is fetched through the executor
         * and this call waits for the result.
         */
        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            // The cache is keyed on the application context rather than the caller's context, so
            // activities of the same app share one manager.
            val applicationContext = context.applicationContext
            if (applicationContext != audioManagerContext) {
                audioManager = null
                audioManagerContext = applicationContext
            }
            val cached: AudioManager? = audioManager
            if (cached != null) {
                return cached
            }
            val looper = Looper.myLooper()
            // Only a thread that has a looper other than the main one takes the executor path; the
            // main thread and threads with no looper at all fetch the service directly below.
            if (looper != null && looper != Looper.getMainLooper()) {
                val holder = ResultHolder()
                ExecutorHolder.executor().execute(
                    q_2(13, applicationContext, holder))
                // The companion lock is still held while waiting, so other getAudioManager callers
                // block until the submitted task finishes.
                holder.await()
                // Reads the companion field after the wait, so this depends on the submitted task
                // having stored a manager into audioManager; if it did not, the !! throws.
                return audioManager!!
            }
            val systemService = applicationContext.getSystemService(
                StringDecoder._se_v1("").intern()) as AudioManager
            audioManager = systemService
            return systemService
        }

        @JvmStatic @JvmName("findDescendant")
        fun findDescendant(root: View?, predicate: ViewMatcher): Boolean {
            // Pre-order depth-first search: the root is tested before its children, and the first
            // match anywhere in the tree ends the search.
            if (root == null) return false
            if (predicate.matches(root)) {
                return true
            }
            if (root is ViewGroup) {
                // Children are visited in index order and the recursion only descends into
                // ViewGroups; plain views are leaves.
                for (i in 0 until root.childCount) {
                    if (findDescendant(root.getChildAt(i), predicate)) return true
                }
            }
            return false
        }

        @JvmStatic @JvmName("findActivity")
        fun findActivity(context: Context?): Activity? =
            when (context) {
                // Unwraps ContextWrapper layers through baseContext until an Activity is found; a
                // wrapper chain that ends in a non-activity context yields null.
                null -> null
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> null
            }

        /** Writes the bytes of [value] from [startIndex] to [endIndex] as two-byte table entries. */
        @JvmStatic @JvmName("writeEncodedBlock")
        fun writeEncodedBlock(
            bytes: ByteArray, offset: Int, startIndex: Int, endIndex: Int, value: Long,
        ) {
            // i counts bytes from the least significant end, so startIndex 0 maps to i = 7, the
            // top byte of value; n2 is the last byte position to write, so endIndex 8 maps to 0.
            var i = 7 - startIndex
            val n2 = 8 - endIndex
            // When endIndex is not greater than startIndex, n2 exceeds i and nothing is written.
            if (n2 <= i) {
                var i1 = offset
                while (true) {
                    // Selects byte i of value; each selected byte becomes one table entry written
                    // as two bytes, high half first. With startIndex 0 and endIndex 8, all eight
                    // bytes are written big-endian into 16 bytes starting at offset.
                    val n3 = (value shr (i shl 3) and 0xFFL).toInt()
                    val n4 = EncodingTable.table[n3]
                    val n5 = i1 + 1
                    bytes[i1] = (n4 shr 8).toByte()
                    bytes[n5] = n4.toByte()
                    i1 = n5 + 1
                    if (i == n2) break
                    i -= 1
                }
            }
        }

        /**
         * Closes [closeable], rethrowing runtime exceptions and ignoring any other exception.
         * Does nothing if [closeable] is null.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // Checked exceptions such as IOException are swallowed, while unchecked ones
                    // still reach the caller.
                    closeable.close()
                } catch (rethrown: RuntimeException) {
                    throw rethrown
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic @JvmName("toLongArray")
        fun Serializable.toLongArray(): LongArray? {
            val serializable = this
            if (serializable is IntArray) {
                // An IntArray is widened into a new LongArray of the same size, while a LongArray
                // is returned as the same instance rather than a copy; any other Serializable
                // gives null.
                return LongArray(serializable.size) { i -> serializable[i].toLong() }
            } else if (serializable is LongArray) {
                return serializable
            }
            return null
        }

        @JvmStatic @JvmName("getKeyset")
        @Throws(GeneralSecurityException::class)
        public fun getKeyset(name: String): KeysetHandle {
            val registry = KeyRegistry.instance
            val prefix = StringDecoder._se_v1("").intern()
            // The membership check and the read happen under the registry's lock, so the key
            // cannot be removed between them.
            val key = synchronized(registry) {
                if (!registry.keys.containsKey(name)) {
                    // A missing name fails with GeneralSecurityException whose message wraps the
                    // name between two fixed strings.
                    throw GeneralSecurityException(
                        prefix + name + StringDecoder._se_v1("").intern())
                }
                registry.keys[name] as Key2
            }
            val h = KeysetHandle(key)
            return h
        }

        @JvmStatic @JvmName("toBackEventData")
        fun BackEvent.toBackEventData(): BackEventData =
            BackEventData(swipeEdge,
                progress,
                touchX,
                touchY, if (Build.VERSION.SDK_INT >= 36) BackEvent::class.java.getMethod("getFrameTimeMillis").invoke(this) as Long else 0L)

        @JvmStatic @JvmName("logInfo")
        fun logInfo(tag: String, message: String) {
            // Tags pass through logTag, so every message from logInfo and logError carries the
            // same prefixed tag form.
            Log.i(logTag(tag), message)
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            Log.e(logTag(tag), message)
        }

        @JvmStatic @JvmName("copyBlock")
        @Throws(IOException::class)
        fun copyBlock(
            in_: ChunkReader,
            out: ChunkWriter,
            length: Int,
        ) {
            // Reuses one buffer of the standard library's DEFAULT_BUFFER_SIZE (8192 bytes), so a
            // block of any length is copied in bounded memory.
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var remaining = length
            while (remaining > 0) {
                // Asks for no more than what remains: for length 10000 the reads request 8192 and
                // then 1808 bytes.
                val read = in_.read(buffer, 0, min(remaining, DEFAULT_BUFFER_SIZE))
                // A short read is treated as failure, so the reader must deliver each requested
                // chunk in full; nothing is written for the chunk that fell short.
                if (read != min(remaining, DEFAULT_BUFFER_SIZE))
                    throw IOException(StringDecoder._se_v1("").intern())
                remaining -= read
                out.write(buffer, 0, read)
            }
        }

        /** Reports the window bounds and density of the context's activity to the renderer. */
        @JvmStatic
        fun updateWindowMetrics(context: Context, codecMetricsTarget: MetricsTarget) {
            // Nothing is reported when the context does not resolve to an Activity.
            val activity = findActivity(context)
            if (activity != null) {
                val build = Build.VERSION.SDK_INT
                val bounds: Rect
                // API 30 and above use the maximum window bounds; older versions build bounds from
                // the display's real size anchored at the origin.
                if (build >= 30) {
                    bounds = activity.getSystemService(
                        WindowManager::class.java
                    )!!.maximumWindowMetrics.bounds
                } else {
                    val defaultDisplay = (activity.getSystemService(
                        StringDecoder._se_v1("").intern()) as WindowManager).
                    defaultDisplay
                    val point = Point()
                    defaultDisplay.getRealSize(point)
                    bounds = Rect(0, 0, point.x, point.y)
                }
                val insets: WindowInsetsCompat
                if (build >= 30) {
                    if (build < 30) {
                        throw Exception(StringDecoder._se_v1("").intern())
                    }
                    insets = WindowInsetsHelper.computeWindowInsets(
                        activity)
                } else {
                    insets = WindowInsetsCompat.Builder().build()

                }
                // Rejects inverted bounds before width and height are taken, so the renderer never
                // receives a negative size.
                if (bounds.left > bounds.right) {
                    throw IllegalArgumentException(LogUtil.formatMessage(bounds.left, bounds.right,
                        StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()).toString())
                }
                if (bounds.top > bounds.bottom) {
                    throw IllegalArgumentException(LogUtil.formatMessage(bounds.top, bounds.bottom,
                        StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()).toString())
                }
                val rect = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
                val width = rect.width().toFloat()
                val height = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).height().toFloat()
                // Density is read from the passed context's resources, not from the activity's.
                val density = context.resources.displayMetrics.density
                (codecMetricsTarget as RendererMetricsTarget).renderer.updateDisplayMetrics(0, width, height, density)
            }
        }

        @JvmStatic @JvmName("isPackageInstalled")
        public fun isPackageInstalled(context: Context, pkg: String): Boolean {
            try {
                // Only NameNotFoundException is caught and turned into false; any other exception
                // from the package manager reaches the caller.
                context.packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                Checks.logWarning(StringDecoder._se_v1("").intern() + e.message)
            }
            return false
        }

        @JvmStatic @JvmName("findRootNode")
        fun L_2.findRootNode(): L_2 {
            // Starts from this.o.o and follows the h link of o() until it is null; the last node
            // reached is cast and its k0 result returned, and the !! throws when that result is
            // null.
            var rootNode: D_2 = this.o.o
            while (rootNode.o()?.h != null) {
                rootNode = rootNode.o()!!.h!!
            }
            val layoutNode = (rootNode.D.h as androidx.compose.ui.node.n0_2).k0()
            return layoutNode!!
        }

        @JvmStatic @JvmName("getVersionName")
        public fun getVersionName(context: Context, pkg: String): String? {
            try {
                // Any exception, not only a missing package, is logged and turned into null; a
                // package found without a versionName also gives null.
                val info = context.packageManager.getPackageInfo(pkg, 0)
                return info.versionName
            } catch (e: Exception) {
                Checks.logError(StringDecoder._se_v1("").intern() + e.message)
            }
            return null
        }

        @JvmStatic @JvmName("requireKey")
        fun Bundle.requireKey(name: String) {
            // Checks presence only, so a key stored with a null value passes.
            val containsKey = this.containsKey(name)
            if (!containsKey) throw IllegalArgumentException(StringDecoder._se_v1("").intern() + name)
        }

        @JvmStatic @JvmName("safeParseInt")
        fun String?.safeParseInt(): Int {
            // Null or empty input returns -1 without logging; text that fails to parse is logged
            // and also gives -1, as does the literal "-1", so callers cannot tell these apart.
            if (!TextUtils.isEmpty(this)) {
                try {
                    return Integer.parseInt(this)
                } catch (e: NumberFormatException) {
                    Checks.logWarning(StringDecoder._se_v1("").intern() + e.message)
                }
            }
            return -1
        }

        /** Converts the long, read as unsigned, to a double. */
        @JvmStatic @JvmName("toUnitDouble")
        fun Long.toUnitDouble(): Double =
            (this ushr 11).toDouble() * 2048 + (this and 0x7FFL).toDouble()

        @JvmStatic
        fun rethrowReflectiveError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            // Wraps the reflective failure in an unchecked exception whose message names the
            // class; the Nothing return lets callers use it as an expression.
            throw RuntimeException(StringDecoder._se_v1("").intern() + clazz, e)
        }

        /** Packs [high] into the upper and [low] into the lower 32 bits. */
        @JvmStatic @JvmName("packInts")
        fun packInts(high: Int, low: Int): Long {
            // Negative inputs are only logged; they are still packed below.
            if (high < 0 || low < 0) {
                Logger2.log(StringDecoder._se_v1("").intern() + high + StringDecoder._se_v1("").intern() + low + ']')
            }
            // Masking low keeps its sign-extension bits out of the upper half: packInts(1, 2)
            // gives 0x1_0000_0002, which is 4294967298.
            return low.toLong() and 0xFFFFFFFFL or (high.toLong() shl 32)
        }

        @JvmStatic @JvmName("hasLetterOrNonAscii")
        fun String.hasLetterOrNonAscii(): Boolean {
            var i = 0
            while (i < length) {
                val log = this[i]
                // Stops at the first character whose code is 128 or above or that is a letter; an
                // empty string gives false.
                if (log.code >= 128 || log.isLetter()) return true
                i += 1
            }
            return false
        }

        @JvmStatic @JvmName("clearRange")
        fun clearRange(
            array: Array<Any?>,
            fromIndex: Int,
            toIndex: Int,
        ) {
            // toIndex is exclusive, and indexes outside the array throw
            // ArrayIndexOutOfBoundsException, possibly after some slots were already cleared.
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        @JvmStatic @JvmName("getVersionCode")
        public fun getVersionCode(context: Context, pkg: String): Int {
            try {
                // Any failure is logged and reported as 0, so 0 cannot be told apart from a real
                // version code of 0.
                val info = context.packageManager.getPackageInfo(pkg, 0)
                return info.versionCode
            } catch (e: Exception) {
                Checks.logError(StringDecoder._se_v1("").intern() + e.message)
            }
            return 0
        }

        @JvmStatic @JvmName("readMetaDataFlag")
        fun readMetaDataFlag(context: Context): Boolean {
            val bundle: Bundle?
            val applicationContext = context.applicationContext
            try {
                // Reads the meta-data of the app's own package through its application context.
                bundle = applicationContext.packageManager
                    .getApplicationInfo(
                        applicationContext.packageName,
                        PackageManager.GET_META_DATA)
                    .metaData
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e)
                // A lookup failure is logged and read as false, the same result as a missing flag.
                return false
            }
            // A null meta-data bundle or an absent key both give false.
            return bundle?.getBoolean(StringDecoder._se_v1("").intern(), false) ?: false
        }

        @JvmStatic
        fun logTag(s: String): String = ErrorReporter.withPrefix(StringDecoder._se_v1("").intern(), s)

        @JvmStatic @JvmName("validateDash")
        fun validateDash(index: Int, string: String) {
            // The index must lie inside the string, or the character access throws before any
            // message is built; the message includes the index and the character found there.
            if (string[index] != '-') {
                val message = LogUtil.startMessage(index,
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern())
                    .append(string[index]).append('\'').toString()
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic @JvmName("base32Encode")
        fun base32Encode(data: ByteArray): String {
            var buffer: Long
            val sb = StringBuilder()
            // padding is the number of output characters to drop for the incomplete last group: 1,
            // 2, 3 or 4 leftover bytes keep 2, 4, 5 or 7 of 8 characters, so padding is 6, 4, 3 or
            // 1, and 0 when the size is a multiple of 5.
            val padding = (8.0 - data.size % 5 * 1.6).toInt() % 8
            // The zero-filled tail lets the loop always read five bytes; with one leftover byte at
            // index n - 1 the reads reach n + 3, inside the n + 6 bytes allocated.
            val destination = ByteArray(data.size + padding)
            data.copyInto(destination, 0, 0, data.size)
            var j = 0
            while (j < data.size) {
                // Packs five bytes into the low 40 bits of buffer, first byte highest.
                buffer = (((destination[j].toInt() and 255).toLong() shl 32) + ((destination[
                    (j + 1)].toInt() and 255).toLong() shl 24) + ((destination[(j + 2)].toInt() and 255) shl 16)) + ((destination[
                    (j + 3)].toInt() and 255) shl 8) + (destination[(j + 4)].toInt() and 255)
                val alphabet = StringDecoder._se_v1("").intern()
                // Each step takes the next 5 bits from the top of the 40, giving eight alphabet
                // indexes from 0 to 31.
                sb.append(alphabet[(buffer shr 35 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 30 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 25 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 20 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 15 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 10 and 31L).toInt()])
                sb.append(alphabet[(buffer shr 5 and 31L).toInt()])
                sb.append(alphabet[(buffer and 31L).toInt()])
                j += 5
            }
            // Drops the characters that encode only zero fill, then appends the same number of
            // characters taken from a second fixed string.
            return sb.substring(0, sb.length - padding) + StringDecoder._se_v1("").intern().substring(0, padding)
        }

        @JvmStatic @JvmName("arrayToString")
        fun arrayToString(
            array: Array<Any?>,
            offset: Int,
            length: Int,
            owner: BackedCollection,
        ): String {
            // Capacity guesses three characters per element plus two for the enclosing strings;
            // the builder grows if entries are longer.
            val sb = StringBuilder(3 * length + 2)
            sb.append(StringDecoder._se_v1("").intern())
            for (i in 0 until length) {
                if (i > 0) sb.append(StringDecoder._se_v1("").intern())
                // An element that is the owner itself is written as a fixed string instead of
                // through its own toString, the usual guard against a collection that contains
                // itself.
                if (array[offset + i] === owner) {
                    sb.append(StringDecoder._se_v1("").intern())
                } else {
                    sb.append(array[offset + i])
                }
            }
            return sb.append(StringDecoder._se_v1("").intern()).toString()
        }

        @JvmStatic
        public fun InputStream.copyStream(to: OutputStream) {
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                // Copies until end of stream; neither stream is closed or flushed here.
                val bytes = this.read(buffer)
                if (bytes == -1) {
                    return
                }
                to.write(buffer, 0, bytes)
            }
        }

        @JvmStatic
        public fun Uri.stripQueryParameter(): Uri {
            // Opaque URIs have no query to edit and are returned unchanged.
            if (!isHierarchical()) return this
            val key = StringDecoder._se_v1("").intern()
            // When the parameter is absent, the original instance is returned without rebuilding.
            if (getQueryParameter(key) == null) return this
            val buildUpon: Uri.Builder = buildUpon()
            buildUpon.clearQuery()
            // Rebuilds the query from scratch, keeping the other names in their original order and
            // every repeated value of each, while dropping all values of the removed key.
            for (next in getQueryParameterNames()) {
                if (next != key) {
                    for (next2 in getQueryParameters(next)) {
                        buildUpon.appendQueryParameter(next, next2)
                    }
                }
            }
            return buildUpon.build()
        }

        @JvmStatic @JvmName("extractColorStateList")
        fun Drawable?.extractColorStateList(): ColorStateList? {
            // A null receiver matches neither branch and gives null; a plain color becomes a
            // single-color list.
            if (this is ColorDrawable) {
                return ColorStateList.valueOf(color)
            } else {
                // ColorStateListDrawable exists only from API 29, so the type test is guarded by
                // the version check.
                if (Build.VERSION.SDK_INT >= 29 && this is ColorStateListDrawable) {
                    return colorStateList
                } else {
                    return null
                }
            }
        }

        @JvmStatic @JvmName("startsWithBytes")
        fun startsWithBytes(line: ByteArray, prefix: ByteArray?): Boolean {
            // A null prefix never matches, while an empty prefix matches any line.
            if (prefix == null || line.size < prefix.size) {
                return false
            }

            var i0 = 0
            while (i0 < prefix.size) {
                if (line[i0] != prefix[i0]) {
                    return false
                }
                i0 += 1
            }

            return true
        }

        @JvmStatic @JvmName("newByteString")
        fun String.newByteString(): ByteString {
            val value = this
            val bytes = value.toByteArray(TextCharsets.UTF_8)
            val byteString = ByteString(bytes)
            // Stores the source string on the result, so its text is available without decoding
            // the UTF-8 bytes again.
            byteString.text = value
            return byteString
        }

        @JvmStatic
        fun charsToString(values: IntArray): String {
            val builder = StringBuilder()
            for (value in values) {
                // toChar keeps only the low 16 bits, so 0x10041 becomes 'A' (0x41); values above
                // 0xFFFF do not produce surrogate pairs.
                builder.append(value.toChar())
            }
            return builder.toString()
        }

        /** Loads and instantiates [className], then always throws with the created instance. */
        @JvmStatic
        fun instantiateClass(className: String) {
            val clazz: Class<*> = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                // A missing class surfaces as IllegalArgumentException with the lookup failure as
                // its cause.
                throw IllegalArgumentException(StringDecoder._se_v1("").intern(), e)
            }
            val instance: Any? = try {
                // Needs a no-argument constructor; each reflective failure, including an exception
                // thrown by the constructor itself, is wrapped by rethrowReflectiveError.
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                rethrowReflectiveError(clazz, e)
            } catch (e: IllegalAccessException) {
                rethrowReflectiveError(clazz, e)
            } catch (e: NoSuchMethodException) {
                rethrowReflectiveError(clazz, e)
            } catch (e: InvocationTargetException) {
                rethrowReflectiveError(clazz, e)
            }
            throw RuntimeException(StringBuilder(StringDecoder._se_v1("").intern()).append(instance).toString())
        }

    }

    /**
     * Overridable; decodeNullableValue reads a value only while this returns true, and here it
     * always does.
     */
    override fun isNotNull(): Boolean = true

    public abstract fun getOffset(): Int

    /**
     * Does nothing by default; subclasses that support dismissal override it.
     */
    open fun setDismissible(isDismissible: Boolean) {
    }

    public abstract fun getBottomOffset(): Int

    public abstract fun getSpanCount(): Int

    public abstract fun measureMargin(params: ViewGroup.MarginLayoutParams): Int

    public abstract fun applyTransform(
        transform: TransformState,
        x: Float,
        y: Float,
    )

    /**
     * Nested structures reuse this same decoder instead of creating a child decoder.
     */
    override fun beginRead(descriptor: DescriptorType): StructureDecoder = this

    public abstract fun isExpanded(): Boolean

    public abstract fun setAnimated(isAnimated: Boolean)

    public abstract fun getMinSize(): Int

    override fun readBoolean(): Boolean {
        // Every single-value read in this class fails through throwUnsupportedOperation; a
        // subclass overrides only the types its format supports.
        throwUnsupportedOperation()
    }

    /**
     * Defaults to false; subclasses that support null values override it.
     */
    public open fun canDecodeNull(): Boolean = false

    public abstract fun getItemCount(): Int

    override fun <T> decodeSerializableElement(descriptor: DescriptorType, index: Int, deserializer: KSerializer<T>, previousValue: T?): T {
        // The descriptor, index and previousValue are ignored; the element is decoded as one whole
        // value with the given deserializer.
        return readWith(deserializer)
    }

    public open fun throwUnsupportedOperation(): Nothing {
        // The thrown message starts with this runtime class, so a failure names the concrete
        // subclass that lacks the read.
        throw FieldsHolder(this::class.toString() + StringDecoder._se_v1("").intern())
    }

    override fun decodeBooleanElement(descriptor: MainThreadHolder, index: Int): Boolean {
        // Each element decode ignores descriptor and index and forwards to the matching
        // single-value read, so a subclass overriding readBoolean also gets boolean elements.
        return readBoolean()
    }

    override fun readElementIndex(descriptor: DescriptorType): Int {
        // Element-index reading is also unsupported by default, so structure decoding needs a
        // subclass that tracks its own position.
        throwUnsupportedOperation()
    }

    public abstract fun measureCoordinatorHeight(coordinatorLayout: CoordinatorLayout): Int

    public abstract fun shouldDismiss(view: android.view.View): Boolean

    public abstract fun getScaleAt(index: Int): Float

    public abstract fun canDismissView(view: android.view.View, alpha: Float): Boolean

    public abstract fun applyMargins(
        params: ViewGroup.MarginLayoutParams,
        container: Int,
        pivotY: Int,
    ): Unit

    override fun decodeIntElement(descriptor: MainThreadHolder, index: Int): Int {
        return readInt()
    }

    override fun decodeFloatElement(descriptor: MainThreadHolder, index: Int): Float {
        return readFloat()
    }

    override fun readFloat(): Float {
        throwUnsupportedOperation()
    }

    public abstract fun getViewIndex(view: android.view.View): Int

    public abstract fun isDragEnough(velocity: Float): Boolean

    override fun decodeCharElement(descriptor: MainThreadHolder, index: Int): Char {
        return readChar()
    }

    public abstract fun isOutsideBounds(touchX: Float, touchY: Float): Boolean

    override fun decodeShortElement(descriptor: MainThreadHolder, index: Int): Short {
        return readShort()
    }

    override fun readInt(): Int {
        throwUnsupportedOperation()
    }

    /**
     * Nothing to release, since beginRead returned this same instance.
     */
    override fun endStructure(descriptor: DescriptorType) {
    }

    override fun readShort(): Short {
        throwUnsupportedOperation()
    }

    override fun decodeInlineElement(descriptor: MainThreadHolder, index: Int): ValueDecoder {
        // Uses the element's own descriptor, but withScope here returns this, so the decoder is
        // unchanged unless withScope is overridden.
        return withScope(descriptor.getElementDescriptor(index))
    }

    override fun decodeStringElement(index: Int, descriptor: DescriptorType): String {
        // Unlike the other element decodes, this one takes the index before the descriptor; both
        // are ignored.
        return readString()
    }

    override fun readString(): String {
        throwUnsupportedOperation()
    }

    override fun readLong(): Long {
        throwUnsupportedOperation()
    }

    override fun decodeLongElement(descriptor: MainThreadHolder, index: Int): Long {
        return readLong()
    }

    override fun readByte(): Byte {
        throwUnsupportedOperation()
    }

    override fun decodeDoubleElement(descriptor: MainThreadHolder, index: Int): Double {
        return readDouble()
    }

    override fun readChar(): Char {
        throwUnsupportedOperation()
    }

    override fun decodeByteElement(
        descriptor: MainThreadHolder,
        index: Int,
    ): Byte {
        return this.readByte()
    }

    override fun decodeNullableValue(
        descriptor: DescriptorType,
        string: String,
    ): Any? {
        // The descriptor and string parameters are unused; the value is read with LogTag.instance
        // as the serializer.
        val serializer = LogTag.instance
        // Because isNotNull returns true here, the null branch is reached only when a subclass
        // overrides isNotNull.
        return if (isNotNull()) {
            readWith(serializer)
        } else null
    }

    override fun withScope(descriptor: DescriptorType): ValueDecoder {
        // Scoping to a descriptor keeps this decoder, so inline and nested reads share its state.
        return this
    }

    override fun readDouble(): Double {
        throwUnsupportedOperation()
    }
}
