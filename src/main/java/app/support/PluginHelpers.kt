/*
 * Gathers helpers chosen by an integer type: lists serialized with Java object streams and Base64,
 * JCA crypto objects, preference summaries and MediaCodec decoders. The companion object finds the
 * app's base and split APKs and searches their zip entries; findEntryInApks and findSplitNames
 * both start from getApkPaths. createDecoder builds on createCodec, then configures and starts the
 * codec, and releases it if any step fails. The three companion fields are shared slots with no
 * logic of their own here.
 */
package app.support

import dispatch.ChannelDispatcher

import request.Request

import android.content.Context
import android.content.pm.ApplicationInfo
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.Base64
import android.view.Surface

import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import apkmanager.stringen.v1.StringDecoder

import app.media2.MediaSource

import format.ByteFormat

import io.flutter.plugins.sharedpreferences.StringListObjectInputStream

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.HashSet
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException

import codec.Config
import codec.RequestImpl
import codec.StandardCodec

import state.State
import state.StateCallback

import decoder.DecoderFactory
import decoder.Decoder
import codec.Codec
import watch.Watcher
import callback.Callback

import input.CodecInput
import decoder.CodecInfo
import wrapper.CodecWrapper

import app.plugins.PluginBridge

// The type value selects which variant decode, encode, getInstance and provideSummary use.
class PluginHelpers(@JvmField val type: Int) : ListCodec, InstanceFactory, Request, Callback, Codec, Watcher,
    DecoderFactory, StateCallback {

    companion object {
        @JvmField
        var sharedInstance: PluginHelpers? = null

        @JvmField
        var defaultInstance: PluginHelpers? = null

        /**
         * Volatile, so a value written by one thread is seen by readers on other threads without
         * locking.
         */
        @JvmField
        @Volatile
        var instance: PluginHelpers? = null

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null argument does nothing, and an IOException from close is swallowed, so cleanup
            // paths can call this without their own try block.
            if (closeable == null) {
                return
            }

            try {
                closeable.close()
            } catch (ignored: IOException) {
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(codecInput: CodecInput): MediaCodec {
            // The codec is created by its exact component name. The cast throws ClassCastException
            // if info is another type. The trace section wraps only the creation, so its cost
            // shows on its own in a system trace.
            val name = (codecInput.info as CodecInfo).name
            val snappyString = StringDecoder._se_v1("")
            Trace.beginSection(snappyString.intern() + name)
            val mCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mCodec
        }

        @JvmStatic
        fun findEntryInApks(context: Context, dirs: Array<String?>, name: String?, logger: ChannelDispatcher): CodecWrapper? {
            // The base APK comes first and then the splits, so a match in the base APK wins over
            // one in a split.
            val apkPaths: Array<String> = getApkPaths(context)
            for (apk in apkPaths) {
                // Opening the APK is tried up to five times.
                var zip: ZipFile? = null
                for (j in 0..4) {
                    try {
                        zip = ZipFile(File(apk), ZipFile.OPEN_READ)
                        break
                    } catch (ignored: IOException) {
                    }
                }
                // All five open attempts failed, so this APK is skipped and the search goes on
                // with the next one.
                if (zip == null) {
                    continue
                }
                for (j in 0..4) {
                    for (dir in dirs) {
                        // The entry path is a fixed prefix, then the dir, then the name, joined
                        // with the platform separator. The first dir in array order that exists
                        // wins.
                        val path = (StringDecoder._se_v1("").intern() + File.separatorChar + dir
                                + File.separatorChar + name)
                        logger.log(StringDecoder._se_v1("").intern(), path, apk)
                        val entry = zip.getEntry(path)
                        if (entry != null) {
                            // The zip stays open and goes to the caller inside the wrapper. Only
                            // APKs with no match are closed below.
                            val data = CodecWrapper()
                            data.file = zip
                            data.entry = entry
                            return data
                        }
                    }
                }
                try {
                    zip.close()
                } catch (ignore: IOException) {
                }
            }
            // Null when no APK could be opened or none holds the entry.
            return null
        }

        @JvmStatic
        fun findSplitNames(context: Context, name: String?): Array<String?> {
            // matcher.group(1) below needs this pattern to define at least one capture group. The
            // name is added to the regex as given.
            val pattern =
                Pattern.compile(StringDecoder._se_v1("").intern() + File.separatorChar + StringDecoder._se_v1("").intern() + File.separatorChar + StringDecoder._se_v1("").intern() + File.separatorChar + name)
            // A set, so a split name found in several entries or APKs is returned once. Order is
            // not kept.
            val splits: MutableSet<String> = HashSet()
            val apkPaths: Array<String> = getApkPaths(context)
            for (apk in apkPaths) {
                val zip: ZipFile
                try {
                    zip = ZipFile(File(apk), ZipFile.OPEN_READ)
                } catch (ignore: IOException) {
                    // An APK that can't be opened is skipped after a single attempt, unlike the
                    // retries in findEntryInApks.
                    continue
                }
                val entries = zip.entries()
                while (entries.hasMoreElements()) {
                    val entry: ZipEntry = entries.nextElement()
                    val matcher: Matcher = pattern.matcher(entry.name)
                    // matches needs the whole entry name to fit the pattern, not just a part of
                    // it.
                    if (matcher.matches()) {
                        splits.add(matcher.group(1))
                    }
                }
                closeQuietly(zip)
            }
            // The result is an empty array when no entry matched.
            return splits.toTypedArray() as Array<String?>
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val appInfo: ApplicationInfo = context.getApplicationInfo()
            val splitSourceDirs: Array<String>? = appInfo.splitSourceDirs
            // A null or empty splitSourceDirs means a single-APK install. With two splits, the
            // result has three paths: sourceDir, then the two splits in their given order.
            if (splitSourceDirs == null || splitSourceDirs.isEmpty()) {
                return arrayOf(appInfo.sourceDir)
            }
            // One extra slot, so the base APK sits at index 0 ahead of the copied splits.
            val apks: Array<String?> = arrayOfNulls<String>(splitSourceDirs.size + 1)
            apks[0] = appInfo.sourceDir
            System.arraycopy(splitSourceDirs, 0, apks, 1, splitSourceDirs.size)
            return apks as Array<String>
        }
    }

    @Throws(IOException::class)
    override fun readLine2(uri: Uri?, source: MediaSource?): Any? {
        // Only the first line of the source is read and parsed. The reader isn't closed here, so
        // the underlying stream stays with the caller.
        val bufferedReader = BufferedReader(InputStreamReader(source))
        val code = ByteFormat.parse(bufferedReader.readLine())
        return code
    }

    override fun createRequest(codec: StandardCodec, config: Config?): Request {
        return RequestImpl(codec, config)
    }

    override fun createDefault(): Request {
        return RequestImpl(StandardCodec.DEFAULT, null)
    }


    @Throws(IOException::class)
    override fun createDecoder(codecInput: CodecInput): Decoder {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(codecInput)
            // Zero means default configure flags unless the low-latency case below applies.
            var flags = 0
            Trace.beginSection(StringDecoder._se_v1("").intern())
            val surface = codecInput.surface as Surface?
            // Without a surface, API 35 and above configure with flag 8 when the codec info allows it.
            if (surface == null && (codecInput.info as CodecInfo).lowLatency && Build.VERSION.SDK_INT >= 35) {
                flags = 8
            }
            // configure must come before start. Each step has its own trace section, so the two
            // costs show separately.
            codec.configure(
                codecInput.format as MediaFormat?, surface, codecInput.crypto as MediaCrypto?, flags
            )
            Trace.endSection()
            Trace.beginSection(StringDecoder._se_v1("").intern())
            codec.start()
            Trace.endSection()
            // On success the codec is not released here. It lives on inside the returned wrapper
            // together with the input's bridge.
            return CodecWrapper(
                codec, codecInput.bridge as PluginBridge?
            )
        } catch (e: IOException) {
            // A failure after creation releases the codec before rethrowing, so a half-set-up
            // codec doesn't keep holding its resources. codec is still null if createCodec itself
            // threw.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * Always reports false, whatever the state. setState below ignores its arguments, so nothing
     * set there changes this result.
     */
    override fun isEnabled(state: State?): Boolean {
        return false; }

    override fun setState(state: State?, to: Boolean) {

    }

    override fun newList(): Any {
        // Each call returns a new, empty, mutable list.
        return ArrayList<Any?>()
    }

    override fun decode(encoded: String): List<*>? {
        when (type) {
            // Type 5 returns the deserialized list as it is and wraps IO and class-lookup failures
            // in RuntimeException.
            5 -> try {
                return StringListObjectInputStream(ByteArrayInputStream(Base64.decode(encoded, 0))).readObject() as List<*>?
            } catch (e: IOException) {
                throw RuntimeException(e)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
            else -> {
                // Other types let those exceptions propagate and keep only String elements. For
                // example, ["a", 1, null, "b"] decodes to ["a", "b"].
                val bytes = Base64.decode(encoded, 0)
                val value = StringListObjectInputStream(ByteArrayInputStream(bytes)).readObject() as List<*>
                return value.filterIsInstance<String>()
            }
        }
    }

    @Throws(IOException::class)
    override fun encode(list: List<*>): String {
        when (type) {
            // Both branches write the list the same way, with default Base64 flags, so their
            // output matches. Type 5 only turns IOException into RuntimeException, while other
            // types throw it as declared.
            5 -> try {
                val stream = ByteArrayOutputStream()
                val objectStream = ObjectOutputStream(stream)
                objectStream.writeObject(list)
                // flush moves bytes buffered in the object stream into the byte stream, so
                // toByteArray sees the whole object.
                objectStream.flush()
                return Base64.encodeToString(stream.toByteArray(), 0)
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
            else -> {
                val stream = ByteArrayOutputStream()
                val objectStream = ObjectOutputStream(stream)
                objectStream.writeObject(list)
                objectStream.flush()
                val encoded = Base64.encodeToString(stream.toByteArray(), 0)
                return encoded
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun getInstance(algorithm: String, provider: Provider?): Any {
        // Types 7 to 12 map in order to Cipher, KeyAgreement, KeyFactory, KeyPairGenerator, Mac
        // and MessageDigest. Every other type yields a Signature. A null provider leaves the
        // choice to the registered providers in preference order.
        return when (type) {
            7 -> if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
            8 -> if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(algorithm, provider)
            9 -> if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
            10 -> if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)
            11 -> if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)
            12 -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
            else -> if (provider == null) Signature.getInstance(algorithm) else Signature.getInstance(algorithm, provider)
        }
    }

    fun provideSummary(preference: Preference): CharSequence? {
        when (type) {
            // Type 24 expects an EditTextPreference and every other type a ListPreference. A
            // preference of the wrong kind throws ClassCastException. Null or empty text falls
            // back to a fixed string resource.
            24 -> {
                val preference1 = preference as EditTextPreference
                return if (TextUtils.isEmpty(preference1.text)) preference1.context.getString(2131755659) else preference1.text
            }
            else -> {
                val preference1 = preference as ListPreference
                return if (TextUtils.isEmpty(preference1.entry)) preference1.context.getString(2131755659) else preference1.entry
            }
        }
    }

    private fun consume(param1: Any?) {}
}
