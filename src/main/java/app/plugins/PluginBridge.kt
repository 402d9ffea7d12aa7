/*
 * Combines many unrelated roles in one class, which keeps its data in three untyped slots: first,
 * second and third. Which constructor builds an instance decides what those slots hold, and so
 * which role the instance plays: Flutter preference storage, KeyStore key wrapping, image header
 * probing, media extraction and subtitle timing, key-event routing, view attribute lookup, object
 * pooling, or MAC and cipher key building. Most methods cast the slots to the types their own
 * constructor stored, so they only work on instances built for that role. Some roles keep state
 * between calls in these slots, such as the tokenizer's buffered line, the chosen extractor, the
 * loudness controller and the channel session map. All preference methods go through
 * getPreferences, and the key methods depend on the alias that the key-creating constructor stores
 * in first.
 */
package app.plugins

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.text.Selection
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.inputmethod.InputConnection

import animated.AnimatedDrawable

import apkmanager.stringen.v1.StringDecoder

import app.compat.AliasProvider
import app.imagepool.BitmapPool
import app.support.PluginHelpers

import captions.CueBundle
import checks.Checks
import colors.PermissionHelper

import com.bumptech.glide.load.ImageHeaderParser
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists

import constraints.DimensionBehaviour
import constraints.Widget
import constraints.WidgetContainer
import cues.CueEntry
import engine.Resource
import executors.DirectExecutor
import extractor.BufferedExtractorInput
import extractor.Extractor
import extractor.ExtractorFactory
import extractor.ExtractorOutput
import extractor.Measurer
import extractor.TrackOutput
import fonts.FontResources
import format.Format
import format.FormatBuilder
import format.MimeTypeUtil
import functions.SelectorFunction

import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugins.sharedpreferences.PreferenceValues
import io.flutter.plugins.sharedpreferences.StringListLookupResultType
import io.flutter.plugins.sharedpreferences.StringListResult

import iterables.IterableUtil
import joining.Joiner
import muxer.OutputSink
import keystate.SheetState
import loading.HeaderParser
import loading.LoadOptions
import loudness.LoudnessParameters
import loudness.LoudnessUpdateCallback
import mac.CipherKey
import mac.CipherParameters
import mac.CipherVariant
import mac.MacKey
import mac.MacParameters
import mac.MacVariant
import measuring.MeasureState
import messaging.BinaryMessenger2
import messaging.ChannelEventSink
import messaging.EventSink
import messaging.MethodCall
import messaging.MethodCallHandler
import messaging.MethodResult
import messaging.StreamHandler
import pooling.ObjectFactory
import pooling.Poolable
import pools.ObjectPool
import pools.SimpleObjectPool
import prefixes.KeyManagerRegistry
import recording.RecordState
import replies.ReplyResult
import reporting.ErrorReporter
import secrets.KeyBytes
import sections.SectionReader
import sections.TrackIdGenerator
import sessions.ChannelSession
import sorting.CueComparator
import source.ProgressiveOutput
import source.UnrecognizedFormatException
import strings.StringChecks
import subtitles.CueTimeline
import textutil.TextJoiner
import timing.ByteFormat
import timing.ByteReader
import timing.TimeOffsetAdjuster
import transcoders.BitmapTranscoder
import transcoding.AnimatedDrawableTranscoder
import transcoding.ResourceTranscoder
import upstream.DataReader
import widgets.DrawableManager
import widgets.FontLoadCallback

import java.io.BufferedReader
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.WeakHashMap

import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * Implements every interface it declares on one object. Each interface method is meaningful only
 * when the slots were filled by the constructor that belongs to that interface's role.
 */
open class PluginBridge : ImageSource, com.it_nomads.fluttersecurestorage.ciphers.KeyCipher, StreamHandler,
    ResourceTranscoder, io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi, MethodCallHandler, CueTimeline, SectionReader,
    ObjectPool {
    /**
     * General slot whose type depends on the constructor. Examples are a Context, a TypedArray, a
     * RecordState, a pending-line queue or the extractor that prepareSource chose.
     */
    @JvmField
    var second: Any? = null
    /**
     * General slot that several roles also use as changing state. It can hold the tokenizer's
     * buffered line, getFont's reusable TypedValue, the loudness controller, the buffered
     * extractor input or the channel session map.
     */
    @JvmField
    var third: Any? = null
    /**
     * General slot that several roles use for their main input. Examples are the key alias, the
     * Format, the BufferedReader, the codec set and the byte-array pool.
     */
    @JvmField
    var first: Any? = null

    /**
     * Returns third without a cast. For an instance built through the kind constructor with a kind
     * other than 6 or 20, this is the main-thread Handler.
     */
    val handler: Any?
        get() = third

    companion object {
        @JvmField
        var instance: PluginBridge? = null

        /**
         * Reads the view's styled attributes with default style resource 0 and keeps them together
         * with the context. The resulting instance serves getColorStateList, getDrawableAttr,
         * getDrawableIfDefined and getFont until recycleAttrs releases the array.
         */
        @JvmStatic
        fun obtain(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int): PluginBridge {
            return PluginBridge(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0))
        }
    }

    /**
     * The kind selects the role. Kind 6 fills all three slots with empty WeakHashMaps. Kind 20
     * sets up the loudness role. Any other value sets up the recording-state role.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                first = WeakHashMap<Any, Any>()
                second = WeakHashMap<Any, Any>()
                third = WeakHashMap<Any, Any>()
            }
            20 -> {
                // For kind 20, third stays null until initLoudness creates a controller, and
                // removeCodec handles that null case.
                val listener = LoudnessParameters.DEFAULT
                first = HashSet<Any>()
                second = listener
            }
            else -> {
                // Starts in STOP. Because setState compares against this value, a first call with
                // STOP posts nothing.
                second = RecordState.STOP
                third = Handler(Looper.getMainLooper())
            }
        }
    }

    /**
     * Pooling role. The pool in third is asked first, the factory in first creates objects when
     * the pool has none, and the helper in second supplies the type that recycle2 checks.
     */
    constructor(localIterator: SimpleObjectPool, messageQueue: ObjectFactory, pluginHelpers: PluginHelpers) {
        third = localIterator
        first = messageQueue
        second = pluginHelpers
    }

    /**
     * Preference role. The Context in second backs getPreferences, and the helper in third encodes
     * and decodes lists and doubles.
     */
    constructor(binaryMessenger: BinaryMessenger2, context: Context, pluginHelpers: PluginHelpers) {
        first = binaryMessenger
        second = context
        third = pluginHelpers

        // Registers this object as the async preferences handler on the messenger. A failure is
        // logged and swallowed, so construction finishes even if no handler was registered.
        try {
            val channelSuffix = StringDecoder._se_v1("").intern()
            io.flutter.plugins.sharedpreferences.MessagesAsync.setUp(binaryMessenger, this, channelSuffix)
        } catch (e: Exception) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
        }
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, NoSuchProviderException::class, UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * Key-wrapping role. The alias is built from the package name and the provider's suffix, then
     * stored in first, where wrap, unwrap, deleteKey and createKeySpec read it.
     */
    constructor(context: Context, stateManager: AliasProvider) {
        second = context
        third = stateManager
        val certificateSpec = getKeyAlias()
        first = certificateSpec

        val keyStoreType = StringDecoder._se_v1("").intern()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with a null stream initialises a provider-backed keystore that needs no input
        // file.
        keyStore.load(null)
        val privateKey = keyStore.getKey(certificateSpec, null)
        val certificate = keyStore.getCertificate(certificateSpec)

        // A pair is generated only when the private key or its certificate is missing. An existing
        // pair under the alias is reused unchanged.
        if (privateKey == null || certificate == null) {
            val defaultLocale = Locale.getDefault()
            try {
                // The default locale is set to English for the duration of key generation. The
                // finally block restores it even when generation throws.
                setLocale(Locale.ENGLISH)
                val startDate = Calendar.getInstance()
                val endDate = Calendar.getInstance()
                // The certificate is valid for 25 years from creation. For example, a key made in
                // year N stops being valid in year N+25.
                endDate.add(Calendar.YEAR, 25)
                val keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder._se_v1("").intern(), keyStoreType)
                val keySpec = createKeySpec(startDate, endDate)
                keyPairGenerator.initialize(keySpec)
                // The generated pair is stored by the keystore provider under the alias, so the
                // returned pair object is not needed here.
                keyPairGenerator.generateKeyPair()
            } finally {
                setLocale(defaultLocale)
            }
        }
    }

    /**
     * Attribute role. The context is in first and the styled attributes are in second, which is
     * what the color, drawable and font getters read.
     */
    constructor(context: Context, typedArray: TypedArray) {
        first = context
        second = typedArray
    }

    /**
     * Fills the slots directly. The key builders and the image probing methods expect their inputs
     * to be placed this way.
     */
    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?) {
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    /**
     * Track role. The Format built here combines a fixed, normalized container MIME type with the
     * caller's normalized sample MIME type. prepare emits it, and writeSamples may replace it.
     */
    constructor(sampleMimeType: String) {
        val builder = FormatBuilder()
        builder.containerMimeType = MimeTypeUtil.normalize(StringDecoder._se_v1("").intern())
        builder.sampleMimeType = MimeTypeUtil.normalize(sampleMimeType)
        first = Format(builder)
    }

    /**
     * Tokenizer role. third starts null, which means no line is buffered yet.
     */
    constructor(pendingLines: ArrayDeque<String>, reader: BufferedReader) {
        second = pendingLines
        first = reader
    }

    /**
     * Leaves all three slots null. A role must fill them before its methods are called.
     */
    constructor()

    /**
     * Dart integers arrive as Long and are written with putLong. getInt also accepts values that
     * were stored as Int.
     */
    override fun setInt(message: String, value: Long, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(options)
        preferences.edit().putLong(message, value).apply()
    }

    /**
     * SharedPreferences has no double type, so the value is written as a fixed prefix followed by
     * its decimal text, for example prefix + "1.5". getDouble reverses this through transformPref.
     */
    override fun setDouble(message: String, value: Double, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(options)
        val valueStr = StringBuilder(StringDecoder._se_v1("").intern()).append(value).toString()
        preferences.edit().putString(message, valueStr).apply()
    }

    override fun setString(message: String, value: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(options)
        preferences.edit().putString(message, value).apply()
    }

    /**
     * Collects the matching keys first and then removes them through a single editor. The result
     * is that only keys the filter accepts are removed.
     */
    override fun clear(keys: List<*>?, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(options)
        val editor = preferences.edit()
        val allEntries = preferences.all
        val keysToRemove = ArrayList<String>()

        for (message in allEntries.keys) {
            val keyValue = allEntries[message]
            // The filter decides for each entry. It receives the allow-list as a set, or null when
            // no list was given.
            if (PreferenceValues.preferencesFilter(message, keyValue, if (keys != null) IterableUtil.toSet(keys) else null)) {
                keysToRemove.add(message)
            }
        }

        for (key in keysToRemove) {
            editor.remove(key)
        }
        // apply writes the removals asynchronously as a single batch.
        editor.apply()
    }

    /**
     * Tries each header parser in list order and returns the first result that is not UNKNOWN. If
     * there are no parsers, or none recognizes the file, it returns UNKNOWN.
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType? {
        val headerParsers = second as List<HeaderParser>
        val inputStream = third as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val byteArrayPool = first!!
        val size = headerParsers.size

        for (i in 0 until size) {
            val type = headerParsers[i]
            var streamReader: PooledInputStream? = null
            var imageType: ImageHeaderParser.ImageType? = null

            try {
                // Each attempt opens a new stream on a freshly rewound descriptor, so every parser
                // starts reading at the beginning of the file.
                streamReader = PooledInputStream(FileInputStream(inputStream.rewindAndGet().getFileDescriptor()), byteArrayPool)
                imageType = type.getType(streamReader)
            } finally {
                try {
                    streamReader?.close()
                } catch (e: IOException) {
                    // ignore
                }
                // Rewinds again after closing, so the descriptor is at the start for the next
                // parser or a later reader.
                inputStream.rewindAndGet()
            }

            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
        CertificateException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    /**
     * Encrypts the given secret key with the public key from the certificate stored under the
     * alias. A missing certificate or public key raises an Exception whose message includes the
     * alias.
     */
    override fun wrap(key: SecretKeySpec): ByteArray? {
        val keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern())
        keyStore.load(null)
        val keyAlias = first as String
        val certificate = keyStore.getCertificate(keyAlias)

        if (certificate == null) {
            throw Exception(ErrorReporter.combine(StringDecoder._se_v1("").intern(), keyAlias))
        }

        val publicKey = certificate.publicKey
        if (publicKey == null) {
            throw Exception(ErrorReporter.combine(StringDecoder._se_v1("").intern(), keyAlias))
        }

        val cipher = createCipher()
        // Uses the parameters from getParameterSpec, which returns null here.
        cipher.init(Cipher.WRAP_MODE, publicKey, getParameterSpec())
        return cipher.wrap(key)
    }

    @Throws(GeneralSecurityException::class)
    fun buildSpecParams(): MacKey {
        // Builds a MAC key from parameters in first, key bytes in second and an optional ID in
        // third. Each of the checks below throws GeneralSecurityException when it fails.
        val keyParams = this.first as MacParameters?
        val parentKey = this.second as com.google.common.base.SecretBytes?
        if (keyParams == null || parentKey == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val version = this.third as Int?
        val key = parentKey.bytes
        val parentKeyBytes = (key as KeyBytes).bytes.size
        // The key length must match the parameters exactly. For example, parameters for 32 bytes
        // combined with a 16-byte key are rejected.
        if (keyParams.keySizeBytes != parentKeyBytes) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        // An ID must be present exactly when the parameters require one. Both a missing ID and an
        // unexpected ID are errors.
        if (keyParams.hasIdRequirement() && version == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        if (!keyParams.hasIdRequirement() && version != null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val variant = keyParams.variant
        // Chooses the output prefix by variant. NO_PREFIX gets the empty prefix, LEGACY and
        // CRUNCHY share the legacy prefix built from the ID, and TINK builds its own prefix from
        // the ID.
        val registry = if (variant == MacVariant.NO_PREFIX) {
            KeyManagerRegistry.emptyPrefix
        } else if (variant == MacVariant.LEGACY || variant == MacVariant.CRUNCHY) {
            KeyManagerRegistry.legacyPrefix(version)
        } else if (variant == MacVariant.TINK) {
            KeyManagerRegistry.tinkPrefix(version)
        } else {
            throw IllegalStateException(StringDecoder._se_v1("").intern() + keyParams.variant)
        }
        return MacKey(keyParams, parentKey, registry, version)
    }

    @Throws(GeneralSecurityException::class)
    fun buildKeyParams(): MacParameters {
        val size = this.first as Int?
        if (size == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val maxTagSize = this.second as Int?
        if (maxTagSize == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val variant = this.third as MacVariant?
        if (variant == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }

        return MacParameters(size, maxTagSize, variant)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesParams(): CipherKey {
        val keyParams = this.first as CipherParameters?
        val parentKey = this.second as com.google.common.base.SecretBytes?
        if (keyParams == null || parentKey == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val version = this.third as Int?
        if (keyParams.keySizeBytes != (parentKey.bytes as KeyBytes).bytes.size) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        if (keyParams.hasIdRequirement() && version == null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        if (!keyParams.hasIdRequirement() && version != null) {
            throw GeneralSecurityException(StringDecoder._se_v1("").intern())
        }
        val variant = keyParams.variant
        val registry = if (variant == CipherVariant.NO_PREFIX) {
            KeyManagerRegistry.emptyPrefix
        } else if (variant == CipherVariant.LEGACY || variant == CipherVariant.CRUNCHY) {
            KeyManagerRegistry.legacyPrefix(version)
        } else if (variant == CipherVariant.TINK) {
            KeyManagerRegistry.tinkPrefix(version)
        } else {
            throw IllegalStateException(StringDecoder._se_v1("").intern() + keyParams.variant)
        }
        return CipherKey(keyParams, parentKey, registry, version)
    }

    /**
     * Interleaves the literal segments in first with values chosen by the codes in second. Code 1
     * inserts s, 2 formats firstValue, 3 formats i and 4 formats secondValue, each using the
     * pattern at the same index in third. Any other code inserts nothing. For example, segments
     * ["a","b","c"], codes [1,3] and pattern "%d" at index 1, with s "x" and i 7, give "axb7c".
     */
    fun formatMessage(i: Int, firstValue: Long, secondValue: Long, s: String): String {
        val pluralInfo = this.first as ArrayList<String>
        val accessors = this.third as ArrayList<String>
        val resultIds = this.second as ArrayList<Int>
        val result = StringBuilder()

        for (idx in 0 until resultIds.size) {
            result.append(pluralInfo[idx])
            if (resultIds[idx] == 1) {
                result.append(s)
            } else if (resultIds[idx] == 2) {
                // Locale.US keeps number formatting the same whatever the device locale is.
                result.append(java.lang.String.format(Locale.US, accessors[idx], firstValue))
            } else if (resultIds[idx] == 3) {
                result.append(java.lang.String.format(Locale.US, accessors[idx], i))
            } else if (resultIds[idx] == 4) {
                result.append(java.lang.String.format(Locale.US, accessors[idx], secondValue))
            }
        }
        // The segment list must have one more entry than the code list. The extra entry is the
        // trailing literal.
        result.append(pluralInfo[resultIds.size])
        return result.toString()
    }

    /**
     * Joins the package name, a fixed separator and the provider's suffix into the alias of the
     * KeyStore entry.
     */
    fun getKeyAlias(): String {
        return (second as Context).packageName + StringDecoder._se_v1("").intern() +
            (third as AliasProvider).aliasSuffix()
    }

    /**
     * A null file name selects a default file named after the package plus a fixed suffix. Mode 0
     * is MODE_PRIVATE.
     */
    fun getPreferences(options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): SharedPreferences {
        val context = second as Context
        val customName = options.fileName
        return if (customName == null) {
            context.getSharedPreferences(context.packageName + StringDecoder._se_v1("").intern(), 0)
        } else {
            context.getSharedPreferences(customName, 0)
        }
    }

    /**
     * Copies the sessions out of the map before disposing each one, so disposal does not touch the
     * map while it is being iterated. The map is emptied afterwards.
     */
    fun clearAll() {
        val methodCallHandlerMap = third as HashMap<*, *>
        val entries = ArrayList(methodCallHandlerMap.values)
        for (handler in entries) {
            (handler as ChannelSession).dispose()
        }
        methodCallHandlerMap.clear()
    }

    /**
     * wrap and unwrap pass this value straight to Cipher.init.
     */
    fun getParameterSpec(): AlgorithmParameterSpec? {
        return null
    }

    /**
     * Loads the color list through the helper when the attribute points to a resource. It uses the
     * TypedArray's own conversion when the attribute is absent, holds an inline value with
     * resource ID 0, or the helper returns null.
     */
    fun getColorStateList(resId: Int): ColorStateList? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(resId)) {
            val resourceId = typedArray.getResourceId(resId, 0)
            if (resourceId != 0) {
                val context = first as Context
                val list = PermissionHelper.loadColorStateList(context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return typedArray.getColorStateList(resId)
    }

    /**
     * Reports the position of the buffered input that prepareSource stored. It returns -1 when
     * prepareSource has not run yet.
     */
    fun getLength(): Long {
        val allocation = third as BufferedExtractorInput?
        return allocation?.position ?: -1L
    }

    /**
     * For a resource reference, the drawable comes from the context-based loader. Otherwise the
     * TypedArray resolves the value itself, which may be null.
     */
    fun getDrawableAttr(index: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val context = first as Context
                return android.support.v4.media.session.b_2.u(context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Differs from getDrawableAttr by returning null, rather than falling back, when the attribute
     * has no resource ID. The lookup runs while holding the manager's lock.
     */
    fun getDrawableIfDefined(index: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val cache = DrawableManager.get()
                val context = first as Context
                val drawable = synchronized(cache) {
                    cache.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Returns null when the attribute has no resource or the context is restricted. Otherwise it
     * loads the font with the given style mode and callback.
     */
    fun getFont(index: Int, defaultMode: Int, callback: FontLoadCallback?): Typeface? {
        val typedArray = second as TypedArray
        val resourceId = typedArray.getResourceId(index, 0)
        if (resourceId != 0) {
            // Creates one TypedValue on first use and keeps it in third, so later font lookups
            // reuse it.
            if (third == null) {
                third = TypedValue()
            }
            val context = first as Context
            val value = third as TypedValue
            if (!context.isRestricted) {
                return FontResources.loadFont(context, resourceId, value, defaultMode, callback, true, false)
            }
        }
        return null
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, NoSuchPaddingException::class)
    fun createCipher(): Cipher {
        return Cipher.getInstance(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /**
     * Routes a key event to the registered responders, or straight to handleKeyFallback when there
     * are none, and returns true to mark it handled.
     */
    fun dispatchKeyEvent2(keyEvent: KeyEvent): Boolean {
        val unconsumedHandlers = first as Array<KeyboardManager.Responder>
        // An event found in this set is one that handleKeyFallback re-dispatched to the root view.
        // Removing it and returning false lets it continue through the normal view path instead of
        // looping back here.
        val wasConsumed = (second as HashSet<KeyEvent>).remove(keyEvent)

        if (wasConsumed) {
            return false
        }

        if (unconsumedHandlers.isNotEmpty()) {
            // All responders share one callback object, and each receives its own fresh,
            // unfinished state object.
            val callback = OutputSink(this, keyEvent)
            for (handler in unconsumedHandlers) {
                handler.handleEvent(keyEvent, SheetState().apply {
                    onResult = callback
                    finished = false
                })
            }
            return true
        }

        handleKeyFallback(keyEvent)
        return true
    }

    /**
     * third is a one-line lookahead. A buffered line returns true at once, queued lines in second
     * come next, and after that the reader is read. Lines are trimmed and blank ones are skipped.
     * For example, input " \n  ab \n" buffers "ab". Returns false only at end of input.
     */
    @Throws(IOException::class)
    fun readNextLine(): Boolean {
        val pendingLines = second as ArrayDeque<String>
        if (third != null) {
            return true
        }

        if (!pendingLines.isEmpty()) {
            third = pendingLines.poll()
            return true
        }

        val reader = first as BufferedReader
        while (true) {
            val line = reader.readLine()
            // At end of input this leaves third null, so a later call reads the reader again
            // rather than returning a stale line.
            third = line
            if (line == null) {
                return false
            }
            val trimmed = line.trim()
            third = trimmed
            if (!trimmed.isEmpty()) {
                return true
            }
        }
    }

    /**
     * Wraps the source in a buffered input and stores it in third for getLength. Then it picks an
     * extractor for the data and binds it to the output.
     */
    @Throws(IOException::class)
    fun prepareSource(
        source: DataReader,
        uri: Uri,
        headers: Map<String, List<String>>,
        offset: Long,
        length: Long,
        output: ProgressiveOutput
    ) {
        val allocation = BufferedExtractorInput(source, offset, length)
        third = allocation

        // Later calls only replace the input. The extractor chosen earlier is kept and is not
        // initialized again.
        if (second != null) {
            return
        }

        val factories = (first as ExtractorFactory).createExtractors(uri, headers)
        val builder = ImmutableList.builderWithExpectedSize<Any>(factories.size)

        // A single candidate is taken without sniffing. With several candidates, each is sniffed
        // in order and the first match wins.
        if (factories.size == 1) {
            second = factories[0]
        } else {
            // Try each extractor in turn until one recognizes the input.
            for (factory in factories) {
                try {
                    if (factory.sniff(allocation)) {
                        second = factory
                        // Resets the peek position after a match, so the chosen extractor reads
                        // from the start of the input.
                        allocation.peekPosition = 0
                        break
                    }
                    // Details from each extractor that did not match are collected for the error
                    // raised when none matches.
                    builder.add(factory.sniffFailureDetails())
                } catch (e: EOFException) {
                    // Running out of input while sniffing only means this extractor did not match.
                } catch (e: Throwable) {
                    // Sniffing may only peek. Unless an extractor has matched, the read position
                    // must still equal the starting offset, both when an error is rethrown and
                    // after each attempt.
                    Checks.checkState(second != null || allocation.position == offset)
                    allocation.peekPosition = 0
                    throw e
                }
                Checks.checkState(second != null || allocation.position == offset)
                allocation.peekPosition = 0
            }

            // No extractor matched. The exception carries text joined from all candidates, the URI
            // and the collected sniff details.
            if (second == null) {
                val singletonList = ImmutableList.copyOf(factories)
                val errorSelector = Lists.transform(singletonList, SelectorFunction(17)::apply)
                val joined = Joiner("").join(errorSelector)
                throw UnrecognizedFormatException("" + joined + "", Objects.requireNonNull(uri), builder.build())
            }
        }

        (second as Extractor).init(output)
    }

    /**
     * Describes the key pair for the alias in first. Purposes 3 combine the KeyProperties encrypt
     * (1) and decrypt (2) flags, the certificate's subject includes the alias, its serial number
     * is 1, and its validity runs between the two calendars.
     */
    fun createKeySpec(startCalendar: Calendar, endCalendar: Calendar): KeyGenParameterSpec {
        val alias = first as String
        return KeyGenParameterSpec.Builder(alias, 3).apply {
            setCertificateSubject(X500Principal(ErrorReporter.combine(StringDecoder._se_v1("").intern(), alias)))
            setDigests(StringDecoder._se_v1("").intern())
            setBlockModes(StringDecoder._se_v1("").intern())
            setEncryptionPaddings(StringDecoder._se_v1("").intern())
            setCertificateSerialNumber(BigInteger.valueOf(1L))
            setCertificateNotBefore(startCalendar.getTime())
            setCertificateNotAfter(endCalendar.getTime())
        }.build()
    }

    /**
     * Copies the widget's dimension behaviours and current size into the shared measure state. It
     * then asks the measurer and writes the measured size and baseline back. The return value says
     * whether another solver pass is needed.
     */
    fun measure(measurer: Measurer, ctx: Widget, width: Boolean): Boolean {
        var widthSpec = width
        val buffer = second as MeasureState
        val limitArr = ctx.dimensionBehaviours
        val sizeArr = ctx.matchConstraintDefaults

        buffer.horizontalBehaviour = limitArr[0]
        buffer.verticalBehaviour = limitArr[1]
        buffer.horizontalDimension = ctx.getWidth()
        buffer.verticalDimension = ctx.getHeight()
        buffer.measuredNeedsSolverPass = false
        buffer.useCurrentDimensions = widthSpec

        val wrapContentX = buffer.horizontalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT
        val wrapContentY = buffer.verticalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT
        // A side counts as match-constraint with a ratio only when its behaviour is
        // MATCH_CONSTRAINT and the widget's dimension ratio is positive.
        val matchConstraintX = wrapContentX && ctx.dimensionRatio > 0.0f
        val matchConstraintY = wrapContentY && ctx.dimensionRatio > 0.0f

        // When such a side's default is 4, it is measured as FIXED, so the measurer uses the
        // widget's current size on that side.
        if (matchConstraintX && sizeArr[0] == 4) {
            buffer.horizontalBehaviour = DimensionBehaviour.FIXED
        }
        if (matchConstraintY && sizeArr[1] == 4) {
            buffer.verticalBehaviour = DimensionBehaviour.FIXED
        }

        measurer.measure(ctx, buffer)
        ctx.setWidth(buffer.measuredWidth)
        ctx.setHeight(buffer.measuredHeight)
        ctx.hasBaseline = buffer.measuredHasBaseline
        ctx.baselineDistance = buffer.measuredBaseline
        // The final hasBaseline is whether the measured baseline is positive, replacing the value
        // assigned two lines earlier.
        ctx.hasBaseline = buffer.measuredBaseline > 0

        // The flag passed in applies only to this measurement and is reset before returning,
        // because the state object is shared.
        buffer.useCurrentDimensions = false
        return buffer.measuredNeedsSolverPass
    }

    /**
     * Returns the buffered line and clears the buffer, so the next call moves on. At end of input
     * it throws NoSuchElementException.
     */
    @Throws(IOException::class)
    fun nextToken(): String {
        if (!readNextLine()) {
            throw NoSuchElementException()
        }
        val token = third as String
        third = null
        return token
    }

    /**
     * Keeps the time adjuster for writeSamples. It then registers a track under a newly generated
     * ID with track type 5 and emits the initial Format on that track.
     */
    override fun prepare(player: TimeOffsetAdjuster, extractorOutput: ExtractorOutput, type: TrackIdGenerator) {
        second = player

        type.generateNewId()
        type.checkInitialized()
        val trackOutput = extractorOutput.track(type.trackId, 5)
        third = trackOutput

        trackOutput.format(first as Format)
    }

    /**
     * Uses the ceiling search over the offsets in third. A result equal to the array length
     * becomes -1; for example, a search returning 3 on a 3-entry array gives -1.
     */
    override fun findIndex(position: Long): Int {
        val offsets = third as LongArray
        val index = ByteFormat.binarySearchCeil(offsets, position, false)
        return if (index < offsets.size) index else -1
    }

    /**
     * Tries to apply the key directly to the focused text input. If that fails, it re-dispatches
     * the event to the root view, marked so that dispatchKeyEvent2 lets it through.
     */
    fun handleKeyFallback(keyEvent: KeyEvent) {
        val unconsumedHandlers = second as HashSet<KeyEvent>
        val viewDelegate = third as KeyboardManager.ViewDelegate?

        if (viewDelegate != null) {
            val textField = (viewDelegate as io.flutter.embedding.android.FlutterView).textInputPlugin
            var isHandled = false

            if (textField.b.isAcceptingText()) {
                val channel: InputConnection? = textField.j
                if (channel != null) {
                    if (channel is io.flutter.plugin.editing.InputConnectionAdaptor) {
                        val inputTarget = channel.mEditable
                        // Only action 0, key down, is interpreted. Other actions on an adaptor
                        // connection remain unhandled and go to the re-dispatch below.
                        if (keyEvent.getAction() == 0) {
                            // Key codes 21 and 22 move the selection horizontally and 19 and 20
                            // move it vertically. A pressed Shift extends the selection instead of
                            // moving the caret.
                            if (keyEvent.getKeyCode() == 21) {
                                isHandled = channel.handleHorizontalMovement(true, keyEvent.isShiftPressed())
                            } else if (keyEvent.getKeyCode() == 22) {
                                isHandled = channel.handleHorizontalMovement(false, keyEvent.isShiftPressed())
                            } else if (keyEvent.getKeyCode() == 19) {
                                isHandled = channel.handleVerticalMovement(true, keyEvent.isShiftPressed())
                            } else if (keyEvent.getKeyCode() == 20) {
                                isHandled = channel.handleVerticalMovement(false, keyEvent.isShiftPressed())
                            } else {
                                val data = channel.mEditorInfo
                                val isEnterKey = keyEvent.getKeyCode() == 66 || keyEvent.getKeyCode() == 160

                                // Key code 66 or 160 performs the editor action from the low 8
                                // bits of imeOptions, unless the field's input type has bit 131072
                                // set. In that case the key falls through to character insertion.
                                if (isEnterKey && (data.inputType and 131072) == 0) {
                                    channel.performEditorAction(data.imeOptions and 255)
                                    isHandled = true
                                } else {
                                    val start = Selection.getSelectionStart(inputTarget)
                                    val end = Selection.getSelectionEnd(inputTarget)
                                    val unicodeChar = keyEvent.getUnicodeChar()

                                    // Needs a valid selection and a printable character.
                                    // getUnicodeChar returns 0 for keys that produce none.
                                    if (start >= 0 && end >= 0 && unicodeChar != 0) {
                                        val min = Math.min(start, end)
                                        val max = Math.max(start, end)
                                        // The batch edit groups the delete, insert and selection
                                        // change into one update for the editor.
                                        channel.beginBatchEdit()
                                        if (min != max) {
                                            inputTarget.delete(min, max)
                                        }
                                        // Replaces the selection with the character and places the
                                        // caret right after it. For example, "abcdef" with
                                        // selection 2..5 and typed "x" becomes "abxf" with the
                                        // caret at 3.
                                        inputTarget.insert(min, unicodeChar.toChar().toString())
                                        channel.setSelection(min + 1, min + 1)
                                        channel.endBatchEdit()
                                        isHandled = true
                                    }
                                }
                            }
                        }
                    } else {
                        // A connection that is not the adaptor receives the raw key event.
                        isHandled = channel.sendKeyEvent(keyEvent)
                    }
                }
            }

            if (!isHandled) {
                // The event is marked before re-dispatching so dispatchKeyEvent2 can recognize it.
                // If it is still in the set afterwards, it never came back through
                // dispatchKeyEvent2, and a warning is logged.
                unconsumedHandlers.add(keyEvent)
                val rootView = (viewDelegate as io.flutter.embedding.android.FlutterView).getRootView()
                rootView.dispatchKeyEvent(keyEvent)
                val stillInSet = unconsumedHandlers.remove(keyEvent)
                if (stillInSet) {
                    Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                }
            }
        }
    }

    /**
     * Writes the whole remaining buffer as one sample, timed by the adjuster from prepare. If the
     * adjuster's offset has changed, an updated Format is emitted first.
     */
    override fun writeSamples(sampleData: ByteReader) {
        val player = second as TimeOffsetAdjuster

        // The sample time is the last unadjusted time plus the offset, or the adjuster's first
        // sample time when no last time exists. Both values are read under the adjuster's lock.
        val rawPosition = synchronized(player) {
            val lastTime = player.lastUnadjustedTime
            if (lastTime != -9223372036854775807L) {
                lastTime + player.timestampOffset
            } else {
                player.firstSampleTime()
            }
        }

        val adjustedOffset = synchronized(player) {
            player.timestampOffset
        }

        // -9223372036854775807, which is Long.MIN_VALUE + 1, marks an unset time. If either value
        // is unset, the sample is dropped.
        if (rawPosition == -9223372036854775807L || adjustedOffset == -9223372036854775807L) {
            return
        }

        val subsampleOffset = (first as Format).subsampleOffset
        // When the offset differs from the Format's subsample offset, a rebuilt Format replaces
        // first and is sent to the track before the data.
        if (adjustedOffset != subsampleOffset) {
            val builder = (first as Format).buildUpon()
            builder.subsampleOffset = adjustedOffset
            val newFormat = Format(builder)
            first = newFormat
            (third as TrackOutput).format(newFormat)
        }

        // The sample's size equals the bytes left in the reader, and its metadata uses flags 1
        // with offset 0.
        val sampleCount = sampleData.bytesLeft()
        (third as TrackOutput).sampleData(sampleCount, sampleData)
        (third as TrackOutput).sampleMetadata(rawPosition, 1, sampleCount, 0, null)
    }

    /**
     * Releases the styled attributes. After this, the attribute getters must not be called on this
     * instance.
     */
    fun recycleAttrs() {
        val typedArray = second as TypedArray
        typedArray.recycle()
    }

    @Throws(IOException::class)
    override fun setDeprecatedStringList(message: String, value: List<*>, condition: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val pluginHelper = third as PluginHelpers
        val encoded = pluginHelper.encode(value)
        val prefixedValue = StringDecoder._se_v1("").intern() + encoded
        val preferences = getPreferences(condition)
        preferences.edit().putString(message, prefixedValue).apply()
    }

    /**
     * Removes the codec from the controller only when it was tracked. The controller may be null
     * if initLoudness has not run.
     */
    fun removeCodec(mediaCodec: MediaCodec) {
        val existingSet = first as HashSet<MediaCodec>
        val removed = existingSet.remove(mediaCodec)
        if (removed) {
            val controller = third as LoudnessCodecController?
            controller?.removeMediaCodec(mediaCodec)
        }
    }

    /**
     * Returns the entries the filter accepts, each value decoded by transformPref with the helper.
     * Entries whose value is null are left out.
     */
    override fun getAll(keys: List<*>?, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): Map<String, Any?> {
        val preferences = getPreferences(options)
        val sharedPreferencesMap = preferences.all
        val result = HashMap<String, Any?>()

        for (entry in sharedPreferencesMap.entries) {
            val key = entry.key
            val value = entry.value
            if (PreferenceValues.preferencesFilter(key, value, if (keys != null) IterableUtil.toSet(keys) else null)) {
                val rawValue = entry.value
                if (rawValue != null) {
                    val resolvedValue = third as PluginHelpers
                    result[key] = PreferenceValues.transformPref(rawValue, resolvedValue) as Any
                }
            }
        }
        return result
    }

    /**
     * Acts only on a real change. It stores the new state and posts a task that carries this
     * object and the state to the main-thread Handler.
     */
    fun setState(state: RecordState) {
        val currentState = second as RecordState?
        if (currentState != state) {
            second = state
            val handler = third as Handler
            handler.post(com.tencent.cloud.tuikit.engine.extension.internal.q_2(11, this, state))
        }
    }

    /**
     * Returns the keys the filter accepts, in the iteration order of the preferences map. The
     * collected values are not used.
     */
    override fun getKeys(keys: List<*>?, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): List<String> {
        val preferences = getPreferences(options)
        val sharedPreferencesMap = preferences.all
        val filteredResults = LinkedHashMap<String, Any?>()

        for (entry in sharedPreferencesMap.entries) {
            val key = entry.key
            val value = entry.value
            if (PreferenceValues.preferencesFilter(key, value, if (keys != null) IterableUtil.toSet(keys) else null)) {
                filteredResults[entry.key] = entry.value
            }
        }
        return IterableUtil.toList(filteredResults.keys)
    }

    /**
     * Closes any previous controller and creates one for the session, with DirectExecutor.INSTANCE
     * and an update callback bound to this object. It then re-adds every tracked codec.
     */
    fun initLoudness(sessionId: Int) {
        val existingController = third as LoudnessCodecController?
        if (existingController != null) {
            existingController.close()
            third = null
        }

        val newController = LoudnessCodecController.create(sessionId, DirectExecutor.INSTANCE, LoudnessUpdateCallback(this))
        third = newController

        val codecSet = first as HashSet<MediaCodec>
        val iterator = codecSet.iterator()

        while (iterator.hasNext()) {
            val codec = iterator.next()
            // A codec the new controller rejects is dropped from the tracked set, so removeCodec
            // will not try to detach it later.
            if (!newController.addMediaCodec(codec)) {
                iterator.remove()
            }
        }
    }

    /**
     * Returns null for a missing key. A ClassCastException on getLong means the value was stored
     * as an Int, so it is read as an Int and widened.
     */
    override fun getInt(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): Long? {
        val preferences = getPreferences(options)

        if (preferences.contains(key)) {
            return try {
                preferences.getLong(key, 0L)
            } catch (e: ClassCastException) {
                preferences.getInt(key, 0).toLong()
            }
        }
        return null
    }

    /**
     * Accepts 16 or 32 only. Any other size throws, and the message is formatted with the size in
     * bits, for example 24 gives 192.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        if (keySize == 16 || keySize == 32) {
            first = keySize
            return
        }
        throw InvalidAlgorithmParameterException(
            String.format(StringDecoder._se_v1("").intern(), keySize * 8)
        )
    }

    /**
     * Both bounds are checked before reading, so an index of -1 or one equal to size() fails the
     * argument check.
     */
    override fun getLongAt(index: Int): Long {
        val offsets = third as LongArray
        Checks.checkArgument(index >= 0)
        Checks.checkArgument(index < offsets.size)
        return offsets[index]
    }

    /**
     * Sets the JVM default locale and also sets it on the configuration taken from the context's
     * resources. The constructor uses this around key generation.
     */
    fun setLocale(newLocale: Locale) {
        Locale.setDefault(newLocale)
        val context = second as Context
        val configuration = context.getResources().getConfiguration()
        configuration.setLocale(newLocale)
        context.createConfigurationContext(configuration)
    }

    /**
     * Stored as a native boolean and read back by getBool.
     */
    override fun setBool(message: String, value: Boolean, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(options)
        preferences.edit().putBoolean(message, value).apply()
    }

    /**
     * Accepts values from 10 to 16 inclusive and stores them in second, where buildKeyParams reads
     * them.
     */
    @Throws(GeneralSecurityException::class)
    fun setKeyVersion(version: Int) {
        if (version < 10 || version > 16) {
            throw GeneralSecurityException(ErrorReporter.combineWithNumber(version, StringDecoder._se_v1("").intern()))
        }
        this.second = version
    }

    /**
     * Marks poolable objects as recycled and clears the object as a list unless the helper's type
     * is 20. It then gives the object to the backing pool and returns whether the pool kept it.
     */
    override fun recycle2(obj: Any?): Boolean {
        if (obj is Poolable) {
            obj.stateVerifier().recycled = true
        }

        when ((second as PluginHelpers).type) {
            20 -> {}
            else -> (obj as MutableList<*>).clear()
        }

        val isRecycled = (third as SimpleObjectPool).recycle2(obj)
        return isRecycled
    }

    /**
     * Sets the child's size to x by y while its minimums are temporarily zero, then restores the
     * previous minimums. Negative minimums come back as 0, for example -5 becomes 0. Finally it
     * asks the container in third to update its hierarchy.
     */
    fun layoutChild(child: WidgetContainer, x: Int, y: Int) {
        var originalX = 0
        var originalY = 0

        val initialX = child.minWidth
        val initialY = child.minHeight

        child.minWidth = 0
        child.minHeight = 0
        child.setWidth(x)
        child.setHeight(y)

        if (initialX < 0) {
            originalX = 0
        } else {
            originalX = initialX
        }

        child.minWidth = originalX

        if (initialY < 0) {
            originalY = 0
        } else {
            originalY = initialY
        }

        child.minHeight = originalY

        val target = third as WidgetContainer
        target.updateHierarchy()
    }

    /**
     * Decodes only values that start with the first prefix but not the second. Elements of the
     * decoded list that are not strings are dropped, and null is returned when nothing qualifies.
     */
    override fun getPlatformEncodedStringList(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): ArrayList<String>? {
        val preferences = getPreferences(options)

        if (preferences.contains(key)) {
            val encodedValue = preferences.getString(key, "")!!
            if (StringChecks.startsWith(encodedValue, StringDecoder._se_v1("").intern()) &&
                !StringChecks.startsWith(encodedValue, StringDecoder._se_v1("").intern())
            ) {
                val sourceString = preferences.getString(key, "")
                val delegate = third as PluginHelpers
                val decodedValue = PreferenceValues.transformPref(sourceString, delegate)

                val list = decodedValue as List<*>?
                if (list != null) {
                    val validatedList = ArrayList<String>()
                    for (element in list) {
                        if (element is String) {
                            validatedList.add(element)
                        }
                    }
                    return validatedList
                }
            }
        }
        return null
    }

    /**
     * Works like getImageType, but with -1 as the no-result value. The first parser that reports
     * an orientation other than -1 wins.
     */
    @Throws(IOException::class)
    override fun getOrientation(): Int {
        val parsers = second as List<HeaderParser>
        val sourceStream = third as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val byteArrayPool = first!!
        val size = parsers.size

        for (idx in 0 until size) {
            val parser = parsers[idx]
            var stream: PooledInputStream? = null
            var orientation = -1

            try {
                stream = PooledInputStream(FileInputStream(sourceStream.rewindAndGet().getFileDescriptor()), byteArrayPool)
                orientation = parser.getOrientation(stream, byteArrayPool)
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    // ignore
                }
                sourceStream.rewindAndGet()
            }

            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    /**
     * first holds start and end times in pairs. Cue i is active when start <= position < end. For
     * example, with times [0,1000,500,2000] and position 700, both cues are active.
     */
    override fun buildCues(position: Long): List<CueBundle> {
        val cues = second as List<CueEntry>
        val resultList = ArrayList<CueBundle>()
        val topCues = ArrayList<CueEntry>()

        for (idx in 0 until cues.size) {
            val times = first as LongArray
            val startIndex = idx * 2
            if (times[startIndex] <= position && position < times[startIndex + 1]) {
                val cue = cues[idx]
                val bundle = cue.cue
                // A line equal to -Float.MAX_VALUE is the value this code treats as having no line
                // set.
                if (bundle.line == -3.4028235E38f) {
                    topCues.add(cue)
                } else {
                    resultList.add(bundle)
                }
            }
        }

        // Sorts the cues without a line before renumbering them, so their stacking follows the
        // comparator's order.
        Collections.sort(topCues, CueComparator(18))

        // Cues without a line position are stacked using decreasing line numbers.
        for (i in 0 until topCues.size) {
            val a = topCues[i].cue
            // The copy sets line -1 - i with line type 1 and keeps every other property. The first
            // sorted cue gets -1, the next -2, and so on.
            resultList.add(
                CueBundle(
                    a.text,
                    a.textAlignment,
                    a.multiRowAlignment,
                    a.bitmap,
                    (-1 - i).toFloat(),
                    1,
                    a.lineAnchor,
                    a.position,
                    a.positionAnchor,
                    a.textSizeType,
                    a.textSize,
                    a.size,
                    a.bitmapHeight,
                    a.windowColorSet,
                    a.windowColor,
                    a.verticalType,
                    a.shearDegrees,
                    a.zIndex
                )
            )
        }

        return resultList
    }

    /**
     * Returns null for a missing key. Otherwise the stored string is decoded by transformPref and
     * must produce a Double.
     */
    override fun getDouble(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): Double? {
        val preferences = getPreferences(options)

        if (preferences.contains(key)) {
            // Restore double values saved as strings
            val storedString = preferences.getString(key, "")
            val delegate = third as PluginHelpers
            val decodedValue = PreferenceValues.transformPref(storedString, delegate)

            return decodedValue as Double
        }

        return null
    }

    /**
     * Classifies the stored string by prefix. The first prefix means JSON-encoded and the raw
     * value is returned. The second means platform-encoded and the value is left for
     * getPlatformEncodedStringList. Anything else is unexpected.
     */
    override fun getStringList(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): StringListResult? {
        val preferences = getPreferences(options)

        if (!preferences.contains(key)) {
            return null
        }

        val rawValue = preferences.getString(key, "")!!

        return if (StringChecks.startsWith(rawValue, StringDecoder._se_v1("").intern())) {
            StringListResult(rawValue, StringListLookupResultType.JSON_ENCODED)
        } else {
            if (StringChecks.startsWith(rawValue, StringDecoder._se_v1("").intern())) {
                StringListResult(null, StringListLookupResultType.PLATFORM_ENCODED)
            } else {
                StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING)
            }
        }
    }

    /**
     * Dropping the sink stops events from being delivered once the listener cancels.
     */
    override fun onCancel(arguments: Any?) {
        first = null
    }

    /**
     * Keeps the sink so this object can send events to the active listener.
     */
    override fun onListen(args: Any?, event: EventSink) {
        first = event as ChannelEventSink?
    }

    /**
     * Manages the sessions kept in third, keyed by the id argument. Each recognized method replies
     * through the result, and unknown methods reply notImplemented.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodResult) {
        @Suppress("UNCHECKED_CAST")
        val eventHandlerMap = third as HashMap<String?, ChannelSession>
        val idKey = StringDecoder._se_v1("").intern()
        when (methodCall.method) {
            // Creates a session. An id that is already in use gets an error reply that names it,
            // and nothing changes.
            StringDecoder._se_v1("").intern() -> {
                val handlerId = methodCall.argument(idKey) as String?
                if (eventHandlerMap.containsKey(handlerId)) {
                    val message = TextJoiner.join3(
                        StringDecoder._se_v1("").intern(),
                        handlerId,
                        StringDecoder._se_v1("").intern()
                    )
                    (result as ReplyResult).error(message, null, null)
                    return
                }
                val list = methodCall.argument(StringDecoder._se_v1("").intern()) as List<*>?
                eventHandlerMap[handlerId] = ChannelSession(
                    first as Context,
                    second as BinaryMessenger2,
                    handlerId,
                    methodCall.argument(StringDecoder._se_v1("").intern()) as Map<*, *>?,
                    list,
                    methodCall.argument(StringDecoder._se_v1("").intern()) as Map<*, *>?,
                    methodCall.argument(StringDecoder._se_v1("").intern()) as Boolean?,
                    methodCall.argument(StringDecoder._se_v1("").intern()) as Boolean?
                )
                (result as ReplyResult).success(null)
            }

            // Disposes and removes the session for the id. The reply is an empty map, even when no
            // such session exists.
            StringDecoder._se_v1("").intern() -> {
                val handlerId = methodCall.argument(idKey) as String?
                val session = eventHandlerMap[handlerId]
                if (session != null) {
                    session.dispose()
                    eventHandlerMap.remove(handlerId)
                }
                (result as ReplyResult).success(HashMap<Any, Any>())
            }

            // Disposes all sessions and replies with an empty map.
            StringDecoder._se_v1("").intern() -> {
                clearAll()
                (result as ReplyResult).success(HashMap<Any, Any>())
            }

            else -> {
                (result as ReplyResult).notImplemented()
            }
        }
    }

    /**
     * Removes the entry under the alias, so a later key-wrapping constructor will generate a new
     * pair.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun deleteKey() {
        val keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern())
        keyStore.load(null)
        val keyAlias = first as String
        keyStore.deleteEntry(keyAlias)
    }

    /**
     * Takes an object from the backing pool, or creates one with the factory when the pool returns
     * null and logs its class at verbose level. Poolable results are then marked as not recycled.
     */
    override fun getCurrentValue(): Any? {
        val delegate = third as SimpleObjectPool
        var result = delegate.getCurrentValue()

        if (result == null) {
            val queue = first as ObjectFactory
            val created = queue.create()
            result = created

            val logTag = StringDecoder._se_v1("").intern()
            if (Log.isLoggable(logTag, 2)) {
                val value = StringDecoder._se_v1("").intern() + created.javaClass
                Log.v(logTag, value)
            }
        }

        if (result is Poolable) {
            result.stateVerifier().recycled = false
        }

        return result
    }

    /**
     * Returns the number of offsets in third, the same array that findIndex and getLongAt read.
     */
    override fun size(): Int {
        val offsets = third as LongArray
        return offsets.size
    }

    /**
     * Rewinds the descriptor first, so decoding starts at the beginning of the file.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        val sourceStream = third as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val descriptor = sourceStream.rewindAndGet()
        val fileDescriptor = descriptor.getFileDescriptor()
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
    }

    /**
     * Bitmap drawables are wrapped in a pooled bitmap resource and passed to the bitmap
     * transcoder. Animated drawables go to the animated transcoder, and any other type gives null.
     */
    override fun transform(input: Resource<*>, output: LoadOptions): Resource<*>? {
        val drawable = input.get() as Drawable?

        return when (drawable) {
            is BitmapDrawable -> {
                val bitmap = drawable.getBitmap()
                val poolInput = (second as BitmapTranscoder).transform(
                    PooledBitmapResource.obtain(first as BitmapPool, bitmap),
                    output
                )
                poolInput
            }

            is AnimatedDrawable -> {
                (third as AnimatedDrawableTranscoder).transform(input, output)
            }

            else -> null
        }
    }

    /**
     * The value is already encoded by the caller, so it is stored unchanged.
     */
    override fun setEncodedStringList(message: String, value: String, condition: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions) {
        val preferences = getPreferences(condition)
        preferences.edit().putString(message, value).apply()
    }

    /**
     * Returns null when the key is absent. The default of true is used only by getBoolean.
     */
    override fun getBool(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): Boolean? {
        val preferences = getPreferences(options)

        return if (preferences.contains(key)) {
            preferences.getBoolean(key, true)
        } else {
            null
        }
    }

    /**
     * Returns null when the key is absent. Otherwise it returns the stored string.
     */
    override fun getString(key: String, options: io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions): String? {
        val preferences = getPreferences(options)

        return if (preferences.contains(key)) {
            preferences.getString(key, "")
        } else {
            null
        }
    }

    /**
     * Returns null and does not use the context.
     */
    override fun getCipher(context: Context): Cipher? {
        return null
    }

    override fun release() {
        // Do nothing
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        KeyStoreException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class,
        UnrecoverableKeyException::class, CertificateException::class, NoSuchPaddingException::class
    )
    /**
     * Recovers a secret key with a fixed algorithm name, using the private key under the alias. A
     * missing entry raises an Exception naming the alias, and an entry that is not a PrivateKey
     * raises a separate error.
     */
    override fun unwrap(wrappedKey: ByteArray): Key? {
        val keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern())
        keyStore.load(null)

        val keyAlias = first as String
        val retrievedKey = keyStore.getKey(keyAlias, null)

        if (retrievedKey == null) {
            throw Exception(ErrorReporter.combine(StringDecoder._se_v1("").intern(), keyAlias))
        }

        if (retrievedKey !is PrivateKey) {
            throw Exception(StringDecoder._se_v1("").intern())
        }

        val cipher = createCipher()
        cipher.init(
            Cipher.UNWRAP_MODE,
            retrievedKey,
            getParameterSpec()
        )

        return cipher.unwrap(wrappedKey, StringDecoder._se_v1("").intern(), Cipher.SECRET_KEY)
    }
}
