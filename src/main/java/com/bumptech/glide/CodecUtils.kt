/*
 * Holds an abstract audio-encoder base, `d_2`, plus a set of static helpers for media, bitmaps,
 * views, Compose slot tables, value comparison and channel setup. Subclasses supply the
 * codec-specific parts: mime type, surface input and format creation. `adjustFormatForCodec` then
 * pushes bitrate, sample rate and channel count toward what a codec accepts, writing the last two
 * through the overridable setters. The view helpers keep shared state in companion fields, so one
 * failed API or reflection lookup switches every instance to the fallback path. Most other
 * companion functions are independent, and the one-letter functions forward to the named ones.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import androidx.compose.runtime.SlotTableReader
import androidx.compose.runtime.F0_2
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSpec as LoadSpec
import androidx.media3.exoplayer.dash.manifest.RangedUri as RangeReference
import androidx.media3.exoplayer.dash.manifest.Representation as ManifestEntry
import apkmanager.stringen.v1.StringDecoder
import bridge.ProviderCallback
import bridge.SessionProvider
import com.google.common.base.Preconditions as Checks
import com.google.common.collect.ImmutableMap
import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.R
import errors.PlatformError
import geometry.PackedPair
import io.flutter.plugin.common.BinaryMessenger as BinaryMessenger2
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Collections
import kotlin.LazyThreadSafetyMode as LazyMode
import kotlin.math.abs
import app.decode.MpegAudioHeader
import metadata.MetadataList
import parsing.ProgressNotifier
import preconditions.Preconditions
import app.record.RecordConfig
import media.writer.AudioSink
import slots.SlotTable
import style.Selection
import tags.ViewTag
import app.compose.state.ContextHolder2

/**
 * Instances hold no state of their own; the open view methods read and write only companion
 * fields, so their cached outcomes apply across all subclasses and instances.
 */
abstract class d_2 {

  abstract fun supportsSurfaceInput(): Boolean

  abstract fun getMimeType(): String

  abstract fun createMediaFormat(config: RecordConfig): MediaFormat

  /**
   * `adjustFormatForCodec` writes channel count and sample rate only through these two setters, so
   * a subclass that overrides them changes which key or value the adjustment stores.
   */
  open fun setChannelCount(format: MediaFormat, channelCount: Int) {
    format.setInteger(StringDecoder._se_v1("").intern(), channelCount)
  }

  open fun setSampleRate(format: MediaFormat, sampleRate: Int) {
    format.setInteger(StringDecoder._se_v1("").intern(), sampleRate)
  }

  /**
   * Mutates `format` in place and returns whether the codec accepts it afterwards; a false result
   * still leaves the adjusted values in `format`.
   */
  open fun adjustFormatForCodec(
    caps: MediaCodecInfo.CodecCapabilities,
    config: RecordConfig,
    format: MediaFormat,
  ): Boolean {
    // An already-accepted format is returned untouched, so requested values are only rewritten
    // when the codec rejects them.
    if (caps.isFormatSupported(format)) return true

    // Codecs without audio capabilities skip all adjustment, and the result is just the second
    // support check on the unchanged format.
    caps.audioCapabilities?.let { audioCaps ->
      // Adjust bitrate
      val bitrateRange = audioCaps.bitrateRange
      // Clamps into the codec's bitrate range, for example a range of 32000..320000 turns a
      // requested 500000 into 320000 and a requested 8000 into 32000.
      val bitrate = when {
        bitrateRange.lower > config.bitrate -> bitrateRange.lower
        bitrateRange.upper < config.bitrate -> bitrateRange.upper
        else -> config.bitrate
      }
      format.setInteger(StringDecoder._se_v1("").intern(), bitrate)

      // Adjust sample rate
      audioCaps.supportedSampleRates?.let { supportedRates ->
        val sampleRate = findClosestValue(config.sampleRate, supportedRates)
        // Runs only when the codec reports a discrete list of rates; a null list leaves the sample
        // rate as the format already had it.
        setSampleRate(format, sampleRate)
      }

      // Adjust channel count
      val channels = findClosestValue(
        config.channelCount,
        IntArray(audioCaps.maxInputChannelCount) { it + 1 },
      )
      // Candidates are 1 up to `maxInputChannelCount`; with a maximum of 2 the list is [1, 2], so
      // a request for 6 channels becomes 2.
      setChannelCount(format, channels)
    }

    return caps.isFormatSupported(format)
  }

  /**
   * The first `NoSuchMethodError` clears the shared flag, and from then on every instance reads
   * plain `view.alpha` without trying the transition-alpha call again.
   */
  open fun getViewAlpha(view: View): Float {
    if (alphaApiAvailable) {
      try {
        return ViewAlpha.getTransitionAlpha(view)
      } catch (e: NoSuchMethodError) {
        alphaApiAvailable = false
      }
    }
    return view.alpha
  }

  /**
   * Shares the `alphaApiAvailable` flag with `getViewAlpha`, so a failure in either method sends
   * both to the plain alpha property.
   */
  open fun setViewAlpha(view: View, alpha: Float) {
    if (alphaApiAvailable) {
      try {
        ViewAlpha.setTransitionAlpha(view, alpha)
        return
      } catch (e: NoSuchMethodError) {
        alphaApiAvailable = false
      }
    }
    view.alpha = alpha
  }

  // Replaces the bits 0xC of the view's flags field, found by reflection once
  open fun setViewFlags(view: View, flags: Int) {
    // The lookup runs only once per process: the resolved flag is set even when the field is
    // missing, so later calls find a null field and change nothing.
    if (!viewFlagsFieldResolved) {
      try {
        viewFlagsField = View::class.java.getDeclaredField(StringDecoder._se_v1("").intern()).apply {
          isAccessible = true
        }
      } catch (e: NoSuchFieldException) {
        Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
      }
      viewFlagsFieldResolved = true
    }
    viewFlagsField?.let { field ->
      try {
        val current = field.getInt(view)
        // Clears bits 2 and 3 and then ORs in `flags`, for example current 0b1111 with flags
        // 0b0100 gives 0b0011 or 0b0100 = 0b0111; `flags` itself is not masked, so any bits it
        // carries outside 0xC are set too.
        field.setInt(view, current and 0xC.inv() or flags)
      } catch (e: IllegalAccessException) {
      }
    }
  }

  abstract fun getPropertyNames(type: Class<*>): Array<String>

  abstract fun isSupportedClass(type: Class<*>): Boolean

  abstract fun handleResults(results: ArrayList<Any?>)

  abstract fun findMethod(type: Class<*>, field: Field): Method?

  abstract fun findConstructor(type: Class<*>): Constructor<*>?

  @Throws(IOException::class, IllegalAccessException::class)
  abstract fun openSource(key: String?): AudioSink?

  fun z(key: String?): AudioSink = openSource(key)!!

  companion object {

    /**
     * Starts true and is only ever set to false, by the two alpha methods.
     */
    @JvmField
    var alphaApiAvailable = true

    /**
     * Null both before the first lookup and after a failed one; `viewFlagsFieldResolved` tells the
     * two cases apart.
     */
    @JvmField
    var viewFlagsField: Field? = null

    @JvmField
    var viewFlagsFieldResolved = false

    @JvmField
    var context: Context? = null

    /**
     * Reads and writes the same backing field as `context`, so setting either is seen through
     * both.
     */
    @JvmStatic
    var d: Context?
      get() = context
      set(value) {
        context = value
      }

    // Table tags in the font's emoji metadata
    private const val META_TABLE_TAG = 1835365473
    /**
     * `parseExifBuffer` accepts either of the two emoji tags as the metadata entry; all three are
     * compared with ints read from the buffer.
     */
    private const val EMJI_TAG = 1164798569
    private const val EMJI_LOWERCASE_TAG = 1701669481

    /**
     * Each one-letter function below forwards unchanged to a named helper further down, so
     * behaviour lives only in those helpers.
     */
    @JvmStatic
    fun a(extractor: MediaExtractor, mimePrefix: String): Int = findTrackByMime(extractor, mimePrefix)

    @JvmStatic
    fun b(format: MediaFormat, key: String, default: Int): Int = getIntOrDefault(format, key, default)

    @JvmStatic
    fun c(millis: Int): String = formatDuration(millis)

    @JvmStatic
    fun K(message: String): Nothing = throwIllegalArgument(message)

    @JvmStatic
    fun <T> M(initializer: () -> T): Lazy<T> = createSynchronizedLazy(initializer)

    @JvmStatic
    @Throws(IOException::class)
    fun O(buffer: MappedByteBuffer): MetadataList = parseExifBuffer(buffer)

    @JvmStatic
    fun R(window: Window, visible: Boolean) = setSystemBarsVisible(window, visible)

    @JvmStatic
    fun m(name: String, value: Float) = checkFinite(name, value)

    /**
     * `values` must not be empty, because `values[0]` is read unconditionally; a tie keeps the
     * earlier element. Example: 44100 against [8000, 16000, 48000] gives differences 36100, 28100
     * and 3900, so 48000 is returned.
     */
    @JvmStatic
    fun findClosestValue(value: Int, values: IntArray): Int {
      var closest = values[0]
      var minDiff = abs(values[0] - value)
      for (i in 1 until values.size) {
        val diff = abs(values[i] - value)
        if (diff < minDiff) {
          minDiff = diff
          closest = values[i]
        }
      }
      // Logs only when snapping changed the requested value.
      if (value != closest) {
        val message = StringDecoder._se_v1("").intern() + values.toList()
        val tag = StringDecoder._se_v1("").intern()
        Log.d(tag, message)
        Log.d(tag, StringDecoder._se_v1("").intern() + closest)
      }
      return closest
    }

    @JvmStatic
    fun <T> createLazy(mode: LazyMode, initializer: () -> T): Lazy<T> {
      return lazy(mode, initializer)
    }

    /**
     * `lazy` without a mode uses synchronized initialization, so the initializer runs at most once
     * even under concurrent first access.
     */
    @JvmStatic
    fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> {
      return lazy(initializer)
    }

    @JvmStatic
    fun readUriFromBundle(bundle: Bundle) {
      val key = StringDecoder._se_v1("").intern()
      // API 33 added the class-typed `getParcelable`; older releases use the untyped deprecated
      // getter, and the cast throws if the stored value is not a `Uri`.
      if (Build.VERSION.SDK_INT >= 33) {
        val uri = BundleCompat.getParcelable(bundle, key, Uri::class.java)
      } else {
        @Suppress("DEPRECATION")
        val uri = bundle.getParcelable<android.os.Parcelable>(key) as Uri?
      }
      bundle.getBoolean(StringDecoder._se_v1("").intern())
    }

    /**
     * The message comes before the condition, the reverse of the usual argument order, and a null
     * message is allowed.
     */
    @JvmStatic
    fun checkArgument(message: String?, value: Boolean) {
      if (!value) {
        throw IllegalArgumentException(message)
      }
    }

    @JvmStatic
    fun checkNotNull(value: Any?, message: String) {
      if (value == null) {
        throw NullPointerException(message)
      }
    }

    /**
     * Zero passes; only negative sizes throw.
     */
    @JvmStatic
    fun checkNonNegative(size: Int) {
      if (size < 0) {
        throw IllegalArgumentException()
      }
    }

    @JvmStatic
    fun checkBounds(length: Long, offset: Long, count: Long) {
      // `(offset or count) < 0` catches a negative value in either argument with one test, since
      // the sign bit survives the OR. Comparing `length - offset < count` instead of `offset +
      // count > length` avoids overflowing the sum. Example: length 10, offset 4, count 7 gives 6
      // < 7 and throws, while count 6 passes.
      if ((offset or count) < 0 || offset > length || length - offset < count) {
        throw ArrayIndexOutOfBoundsException(
          StringDecoder._se_v1("").intern() + length +
              StringDecoder._se_v1("").intern() + offset +
              StringDecoder._se_v1("").intern() + count,
        )
      }
    }

    /**
     * Creates the tag on first use and stores it on the view, so later calls on the same view
     * return that same instance and any state it holds.
     */
    @JvmStatic
    fun getOrCreateViewTag(view: View): ViewTag {
      var tag = view.getTag(R.id.tag_view_tag) as ViewTag?
      if (tag == null) {
        tag = ViewTag()
        view.setTag(R.id.tag_view_tag, tag)
      }
      return tag
    }

    // Packs the drag position as two float bits into one long
    @JvmStatic
    fun getDragPosition(event: DragAndDropEvent): Long {
      val x = event.toAndroidDragEvent().x
      val y = event.toAndroidDragEvent().y
      // x goes into the high 32 bits and y into the low; the mask stops a negative y from
      // sign-extending over x, since -1f has bits 0xBF800000, which `toLong()` would spread into
      // the upper half.
      return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * Scans groups from `startIndex` up to `endIndex` depth-first and returns the first index
     * whose group matches the checks below and whose held object's `ref` equals `key`, or null if
     * none does. The group data is read as five ints per group, and the value at slot 3 is added
     * to jump to the next sibling.
     */
    @JvmStatic
    fun findCompositionGroup(
      table: SlotTableReader,
      key: androidx.compose.runtime.CompositionContext,
      startIndex: Int,
      endIndex: Int,
    ): Int? {
      val groups = table.b_4

      var index = startIndex
      while (index < endIndex) {
        val dataIndex = index * 5
        val next = index + groups[dataIndex + 3]
        if (table.j(index)) {
          val key2 = table.i(index)
          if (key2 == 206 && table.p(index, groups) == androidx.compose.runtime.r_2.e) {
            val data = table.h(index, 0)
            val m = data as? androidx.compose.runtime.CompositionContextHolder
            if (m != null && m.ref.equals(key)) {
              return index
            }
          }
        }
        // When `table.d(index)` holds, the span between `index + 1` and the next sibling is
        // searched recursively before moving on, so recursion depth follows nesting depth.
        if (table.d(index)) {
          val result = findCompositionGroup(table, key, index + 1, next)
          if (result != null) {
            return result
          }
        }
        index = next
      }

      return null
    }

    /**
     * Builds one entry per step of a chain that starts at `nodeIndex` and follows `table.C`. Each
     * entry pairs `table.M(index)` with the value carried from the previous step, and the first
     * entry uses `currentGroup`.
     */
    @JvmStatic
    fun collectSubtreeNodes(
      table: F0_2,
      currentGroup: Int?,
      nodeIndex: Int,
      stopGroup: Int?,
    ): List<Any?> {
      if (table.w || table.o() == 0) {
        return emptyList()
      }

      val contextHolder = ContextHolder2(table)

      // An explicit `stopGroup` wins; otherwise `table.v` is used when non-negative, else
      // `table.C(nodeIndex, table.b)`.
      val end = stopGroup ?: run {
        val end = table.v
        if (end >= 0) end else table.C(nodeIndex, table.b)
      }

      // The local shadows the parameter of the same name; only when the caller passes null is the
      // starting value computed, and a missing lookup result adds 0.
      val currentGroup = if (currentGroup != null) {
        currentGroup
      } else {
        val start = table.i
        start - table.L(table.q(nodeIndex), table.b) +
            ((table.s?.b(nodeIndex) as androidx.collection.E_2?)?.b_4 ?: 0)
      }

      var index = nodeIndex
      var parent = end
      var currentGroupValue: Any? = currentGroup

      while (index >= 0) {
        contextHolder.addEntry(table.M(index), currentGroupValue)
        currentGroupValue = table.b(index)
        // Once `parent` is negative, `index` takes that negative value and the loop ends. If `end`
        // is already negative, exactly one entry is recorded.
        if (parent >= 0) {
          val next = table.C(parent, table.b)
          index = parent
          parent = next
        } else {
          index = parent
        }
      }

      @Suppress("UNCHECKED_CAST")
      return contextHolder.entries as ArrayList<Any?>
    }

    /**
     * Returns the first track whose mime starts with `mimePrefix`, or -1; tracks without the key
     * are skipped. The `return` inside `let` leaves the whole function, because `let` is inline.
     */
    @JvmStatic
    fun findTrackByMime(extractor: MediaExtractor, mimePrefix: String): Int {
      for (i in 0 until extractor.trackCount) {
        val format = extractor.getTrackFormat(i)
        format.getString(StringDecoder._se_v1("").intern())?.let { mime ->
          if (mime.startsWith(mimePrefix)) return i
        }
      }
      return -1
    }

    /**
     * Always yields three positions: code, message and details for a `PlatformError`, and
     * otherwise class name, `toString()` and a string joining the cause with the stack trace.
     * Receivers rely on that order.
     */
    @JvmStatic
    fun wrapError(e: Throwable): List<Any?> {
      if (e is PlatformError) {
        return listOf(e.getCode(), e.message, e.getDetails())
      }
      val cause = e.cause
      val stackTraceString = Log.getStackTraceString(e)
      return listOf(
        e.javaClass.simpleName,
        e.toString(),
        StringDecoder._se_v1("").intern() + cause + StringDecoder._se_v1("").intern() + stackTraceString,
      )
    }

    @JvmStatic
    fun elapsedMicros(clock: Int, baseCount: Long, ticks: Long, elapsedTicks: Long): Long {
      // The tick difference is masked to 32 bits, so a counter that wrapped still gives a small
      // positive delta, and `DOWN` truncates. Example: clock 48000, ticks 5, elapsedTicks
      // 4294967291 gives 10 ticks, which is 208 µs.
      return baseCount + Util
        .scaleLargeValue((ticks - elapsedTicks) and 0xFFFFFFFFL, 1_000_000L, clock.toLong(), RoundingMode.DOWN)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun parseExifBuffer(buffer: MappedByteBuffer): MetadataList {
      // Works on a duplicate so the caller's position and byte order are left untouched; the
      // content is still shared.
      val buf = buffer.duplicate()

      buf.order(ByteOrder.BIG_ENDIAN)
      // Skips 4 bytes, reads an unsigned 16-bit directory count, then skips 6 more, so the
      // directory starts 12 bytes in. Counts above 100 are rejected.
      buf.position(buf.position() + 4)
      val dirCount = buf.short.toInt() and 0xFFFF
      val message = StringDecoder._se_v1("").intern()
      if (dirCount > 100) {
        throw IOException(message)
      }
      buf.position(buf.position() + 6)

      // Find the offset of the meta table in the table directory
      var exifOffset = -1L
      // Each directory record is 16 bytes: tag, 4 skipped bytes, unsigned offset, 4 skipped bytes.
      // The loop stops at the first meta-table tag.
      for (i in 0 until dirCount) {
        val dirType = buf.int
        buf.position(buf.position() + 4)
        val offset = buf.int.toLong() and 0xFFFFFFFFL
        buf.position(buf.position() + 4)
        if (META_TABLE_TAG == dirType) {
          exifOffset = offset
          break
        }
      }

      if (exifOffset != -1L) {
        // Seek to the meta table
        buf.position(buf.position() + (exifOffset - buf.position()).toInt())
        // The position has been set to `exifOffset` as an absolute index; the 12 skipped bytes
        // come before the entry count.
        buf.position(buf.position() + 12)

        // Find the emoji metadata entry
        val entryCount = buf.int.toLong() and 0xFFFFFFFFL
        // Entries are 12 bytes each (tag, offset, and an ignored int), and the offset counts from
        // the start of the meta table.
        for (i in 0 until entryCount) {
          val tagId = buf.int
          val offset = buf.int.toLong() and 0xFFFFFFFFL
          buf.int
          if (EMJI_TAG == tagId || EMJI_LOWERCASE_TAG == tagId) {
            buf.position((exifOffset + offset).toInt())
            val iterator = MetadataList()

            // Data inside the emoji entry is little-endian, unlike the big-endian directory read
            // so far.
            buf.order(ByteOrder.LITTLE_ENDIAN)

            // Reads without advancing. The int at the current position is added to it to find the
            // table, and the signed int stored at the table is subtracted from it to find the
            // vtable, whose first short gives its size.
            val count = buf.getInt(buf.position())
            val firstEntry = buf.position() + count
            iterator.byteBuffer = buf
            iterator.tablePosition = firstEntry
            val offsetsStart = firstEntry - buf.getInt(firstEntry)
            iterator.vtableStart = offsetsStart
            iterator.vtableSize = (iterator.byteBuffer as ByteBuffer).getShort(offsetsStart).toInt()

            return iterator
          }
        }
      }

      // Both a missing meta table and a missing emoji entry end here with the same message.
      throw IOException(message)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun decodeRotatedBitmap(length: Int, maxDim: Int, bytes: ByteArray): Bitmap {
      // With `maxDim` -1 the image decodes at full size. Otherwise a bounds-only pass reads the
      // dimensions and the sample size doubles until the longer side fits. Example: 4000 px with
      // maxDim 1024 goes 2000, then 1000, so `inSampleSize` is 4.
      val opts = if (maxDim != -1) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, length, options)
        var dim: Int = Math.max(options.outWidth, options.outHeight)
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        while (dim > maxDim) {
          options.inSampleSize *= 2
          dim /= 2
        }
        options
      } else {
        null
      }
      // A failed decode throws a wrapped `IllegalStateException` instead of returning null.
      val bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, opts)
        ?: throw ProgressNotifier.wrap(IllegalStateException(), StringDecoder._se_v1("").intern())
      opts?.inSampleSize = 1

      val exif = ByteArrayInputStream(bytes).use { ExifInterface(it) }
      // EXIF orientation codes map to clockwise rotations; the mirrored codes 7, 4 and 5 share a
      // rotation with 6, 3 and 8 and are not flipped.
      val rotation = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        6, 7 -> 90
        3, 4 -> 180
        8, 5 -> 270
        else -> 0
      }

      // Orientation is read from the whole byte array, not just the first `length` bytes, and only
      // a non-zero rotation creates a new bitmap.
      return if (rotation != 0) {
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
      } else {
        bitmap
      }
    }

    /**
     * Only the first track whose mime matches the prefix is used; its rotation defaults to 0 when
     * the key is absent. If no track matches, the header stays unchanged.
     */
    @JvmStatic
    fun applyTrackRotation(header: MpegAudioHeader, extractor: MediaExtractor) {
      val rotationKey = StringDecoder._se_v1("").intern()
      try {
        var rotation = 0
        for (i in 0 until extractor.trackCount) {
          val format = extractor.getTrackFormat(i)
          val mime = format.getString(StringDecoder._se_v1("").intern())
          if (mime != null && mime.startsWith(StringDecoder._se_v1("").intern())) {
            if (format.containsKey(rotationKey)) {
              rotation = format.getInteger(rotationKey)
            }
            // Width and height swap for a quarter turn
            val rotated = rotation == 90 || rotation == 270
            // Example: 1920×1080 with rotation 90 gives an output of 1080×1920.
            header.outputWidth = if (rotated) header.height else header.width
            header.outputHeight = if (rotated) header.width else header.height
            header.rotation = rotation
            return
          }
        }
      } catch (e: Exception) {
        Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
      }
    }

    @JvmStatic
    fun mergeByKeys(
      result: Selection?,
      keys: Array<String>?,
      map: Map<String, Selection>,
    ): Selection? {
      // With no `result`: null or empty keys give null, one key returns the map's own value rather
      // than a copy, and several keys merge into a fresh `Selection`.
      if (result == null) {
        if (keys == null) return null
        if (keys.size == 1) return map[keys[0]]
        if (keys.size > 1) {
          val merged = Selection()
          for (k in keys) merged.merge(map[k])
          return merged
        }
        return null
      }
      // With a `result`, the values are merged into it in place and it is returned, and null or
      // empty keys leave it as it was.
      if (keys != null && keys.size == 1) {
        result.merge(map[keys[0]])
      } else if (keys != null && keys.size > 1) {
        for (k in keys) result.merge(map[k])
      }
      return result
    }

    @JvmStatic
    fun formatDuration(millis: Int): String {
      // Integer division truncates. Example: 3,725,400 ms is 3725 s, which is 1 h, 2 min and 5 s
      // and uses the three-value pattern, while 65,000 ms has 0 hours and uses the two-value
      // pattern with 1 and 5.
      val totalSeconds = millis / 1000
      val hours = totalSeconds / 3600
      val minutes = totalSeconds % 3600 / 60
      val seconds = totalSeconds % 60

      return if (hours > 0) {
        StringDecoder._se_v1("").intern().format(hours, minutes, seconds)
      } else {
        StringDecoder._se_v1("").intern().format(minutes, seconds)
      }
    }

    @JvmStatic
    fun setSystemBarsVisible(window: Window, visible: Boolean) {
      // Both newer branches make the same call; `visible` true means the decor fits the system
      // windows.
      if (Build.VERSION.SDK_INT >= 35) {
        WindowCompat.setDecorFitsSystemWindows(window, visible)
      } else if (Build.VERSION.SDK_INT >= 30) {
        WindowCompat.setDecorFitsSystemWindows(window, visible)
      } else {
        // Below API 30, `visible` clears the three layout flags and false sets them, leaving every
        // other visibility bit as it was.
        val decorView = window.decorView
        @Suppress("DEPRECATION")
        val flags = if (visible) {
          decorView.systemUiVisibility and
              (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        } else {
          decorView.systemUiVisibility or (
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = flags
      }
    }

    @JvmStatic
    fun getIntOrDefault(format: MediaFormat, key: String, default: Int): Int {
      // The key is checked first because `getInteger` throws when it is absent.
      return if (format.containsKey(key)) format.getInteger(key) else default
    }

    @JvmStatic
    fun isNotContinuationByte(b: Byte): Boolean {
      // UTF-8 continuation bytes are 0x80..0xBF, which are -128..-65 as signed bytes. So 0x80
      // (-128) gives false, while 0xC3 (-61) and ASCII 0x41 (65) give true.
      return b > -65
    }

    /**
     * Returning `Nothing` lets callers use this in expression position, for example after `?:`.
     */
    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing {
      throw IllegalArgumentException(StringDecoder._se_v1("").intern() + message + StringDecoder._se_v1("").intern())
    }

    @JvmStatic
    fun setTwoSlots(table: SlotTable, i: Int, slot1: Any?, j: Int, slot2: Any?) {
      // Indices are relative to the start of the group at `groupIndex - 1`, which must exist.
      // Example: slotIndex 40 and start 35 give offset 5, so i = 2 writes `slots[7]`.
      val offset = table.slotIndex - table.groups[table.groupIndex - 1].start
      table.slots[i + offset] = slot1
      table.slots[j + offset] = slot2
    }

    @JvmStatic
    fun setSlot(table: SlotTable, slotOffset: Int, value: Any?) {
      table.slots[table.slotIndex - table.groups[table.groupIndex - 1].start + slotOffset] = value
    }

    /**
     * Walks from `startGroup` up the chain given by `table.q` and adds one entry per group. The
     * first entry is paired with `startNode`, and each later one with `table.a` of the group
     * visited before it.
     */
    @JvmStatic
    fun collectParentKeys(table: SlotTableReader, startGroup: Int, startNode: Int?): ArrayList<Any?> {
      var group = startGroup
      var node: Any? = startNode
      val contextHolder = ContextHolder2(table)
      var parent = table.q(group)
      var owner = table.a(group)

      while (group >= 0) {
        contextHolder.addEntry(table.a.i(group), node)
        if (parent >= 0) {
          val nextOwner = table.a(parent)
          val nextParent = table.q(parent)
          node = owner
          owner = nextOwner
          group = parent
          parent = nextParent
        } else {
          group = parent
          node = owner
        }
      }

      @Suppress("UNCHECKED_CAST")
      return contextHolder.entries as ArrayList<Any?>
    }

    // Sums the distances between neighbouring nodes and checks that they spread wider than high
    @JvmStatic
    fun isOrderedSpan(geoPointHead: ArrayList<Any?>): Boolean {
      // Lists of fewer than two nodes count as ordered and return true.
      if (geoPointHead.size >= 2) {
        val distances: List<PackedPair> = if (geoPointHead.size <= 1) {
          emptyList()
        } else {
          val deltas = ArrayList<PackedPair>()
          var prev = geoPointHead[0]
          for (end in 1..geoPointHead.lastIndex) {
            val next = geoPointHead[end]
            val nextNode = next as androidx.compose.ui.semantics.m_2
            val prevNode = prev as androidx.compose.ui.semantics.m_2
            // Each step packs the absolute x difference into the high bits and the y difference
            // into the low bits, in the same layout as `getDragPosition`.
            val dx = abs(
              Float.fromBits((prevNode.g().a() shr 32).toInt()) -
                  Float.fromBits((nextNode.g().a() shr 32).toInt()),
            )
            val dy = abs(
              Float.fromBits((prevNode.g().a() and 0xFFFFFFFFL).toInt()) -
                  Float.fromBits((nextNode.g().a() and 0xFFFFFFFFL).toInt()),
            )
            val packed = (dx.toRawBits().toLong() shl 32) or (dy.toRawBits().toLong() and 0xFFFFFFFFL)
            deltas.add(PackedPair(packed))
            prev = next
          }
          deltas
        }

        val totalDistance: Long
        if (distances.size == 1) {
          totalDistance = distances.first().packedValue
        } else {
          if (distances.isEmpty()) {
            Preconditions.fail(StringDecoder._se_v1("").intern())
          }
          var sum = distances.first()
          for (index in 1..distances.lastIndex) {
            sum = PackedPair(PackedPair.add(sum.packedValue, distances[index].packedValue))
          }
          totalDistance = sum.packedValue
        }

        val x = Float.fromBits((totalDistance shr 32).toInt())
        // True only when the combined y is strictly less than the combined x, and false on a tie
        // or NaN. Example: (0,0), (10,2), (20,1) give deltas (10,2) and (10,1), which combine to
        // (20,3), so the result is true.
        if (!(Float.fromBits((totalDistance and 0xFFFFFFFFL).toInt()) < x)) {
          return false
        }
      }
      return true
    }

    @JvmStatic
    fun checkFinite(name: String, value: Float) {
      // NaN and both infinities are rejected, each with its own message that starts with `name`.
      require(!value.isNaN()) { name + StringDecoder._se_v1("").intern() }
      require(!value.isInfinite()) { name + StringDecoder._se_v1("").intern() }
    }

    @JvmStatic
    fun rangeEquals(offset: Int, source: ByteArray, otherOffset: Int, other: ByteArray, byteCount: Int): Boolean {
      // A `byteCount` of 0 returns true, and indices past either array throw
      // `ArrayIndexOutOfBoundsException`.
      for (i in 0 until byteCount) {
        if (source[i + offset] != other[i + otherOffset]) {
          return false
        }
      }
      return true
    }

    /**
     * Kept consistent with `deepEquals`: -0.0 is folded into 0.0 and `toBits` gives every NaN one
     * pattern, so values that `deepEquals` calls equal hash alike. Arrays and lists start at 1 and
     * multiply by 31.
     */
    @JvmStatic
    fun deepHashCode(value: Any?): Int {
      if (value == null) return 0

      return when (value) {
        is ByteArray -> value.contentHashCode()
        is IntArray -> value.contentHashCode()
        is LongArray -> value.contentHashCode()
        is DoubleArray -> value.fold(1) { hash, d ->
          val normalized = if (d == 0.0) 0.0 else d
          val bits = normalized.toBits()
          hash * 31 + (bits xor (bits ushr 32)).toInt()
        }
        is FloatArray -> value.fold(1) { hash, f ->
          val normalized = if (f == 0.0f) 0.0f else f
          hash * 31 + normalized.toBits()
        }
        is Array<*> -> value.fold(1) { hash, f -> hash * 31 + deepHashCode(f) }
        is List<*> -> value.fold(1) { hash, f -> hash * 31 + deepHashCode(f) }
        is Map<*, *> -> value.entries.fold(0) { hash, f ->
          hash + (deepHashCode(f.key) * 31 xor deepHashCode(f.value))
        }
        is Double -> {
          val normalized = value.let { if (it == 0.0) 0.0 else it }
          val bits = normalized.toBits()
          (bits xor (bits ushr 32)).toInt()
        }
        is Float -> {
          val normalized = value.let { if (it == 0.0f) 0.0f else it }
          normalized.toBits()
        }
        else -> value.hashCode()
      }
    }

    /**
     * The URI is resolved against `previousUri`, while position and length come straight from the
     * range's start and length. Without a cache key, the key is resolved against the first base
     * URL, so `baseUrls` must then be non-empty.
     */
    @JvmStatic
    fun createLoadData(
      group: ManifestEntry,
      previousUri: String,
      interval: RangeReference,
      defaultValue: Int,
    ): LoadSpec {
      val headers = Collections.emptyMap<String, String>()
      val dataSpec = interval.resolveUri(previousUri)

      val startMs = interval.start
      val endMs = interval.length
      val query = group.getCacheKey() ?: interval.resolveUri(group.baseUrls[0].url).toString()
      Checks.checkNotNull(dataSpec, "")

      return LoadSpec.Builder()
        .setUri(dataSpec)
        .setHttpMethod(1)
        .setHttpBody(null)
        .setHttpRequestHeaders(ImmutableMap.of<String, String>())
        .setPosition(startMs)
        .setLength(endMs)
        .setKey(query)
        .setFlags(defaultValue)
        .build()
    }

    /**
     * Compares contents instead of identity, so two distinct `ByteArray`s holding the same bytes
     * are equal, even as map keys. Array kinds that differ, or are not listed, fall back to `==`.
     */
    @JvmStatic
    fun deepEquals(a: Any?, b: Any?): Boolean {
      if (a === b) return true
      if (a == null || b == null) return false
      return when {
        a is ByteArray && b is ByteArray -> a.contentEquals(b)
        a is IntArray && b is IntArray -> a.contentEquals(b)
        a is LongArray && b is LongArray -> a.contentEquals(b)
        a is DoubleArray && b is DoubleArray -> a.size == b.size && a.indices.all { doubleEquals(a[it], b[it]) }
        a is FloatArray && b is FloatArray -> a.size == b.size && a.indices.all { floatEquals(a[it], b[it]) }
        a is Array<*> && b is Array<*> -> a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
        a is List<*> && b is List<*> -> a.size == b.size && a.zip(b).all { deepEquals(it.first, it.second) }
        // Each entry searches `b` linearly, so the cost grows with the product of the two sizes.
        a is Map<*, *> && b is Map<*, *> -> a.size == b.size && a.entries.all { aEntry ->
          // The value is compared with the first entry whose key matches
          val bEntry = b.entries.firstOrNull { deepEquals(aEntry.key, it.key) }
          bEntry != null && deepEquals(aEntry.value, bEntry.value)
        }
        a is Double && b is Double -> doubleEquals(a, b)
        a is Float && b is Float -> floatEquals(a, b)
        else -> a == b
      }
    }

    /**
     * Unlike `==`, NaN equals NaN here, and -0f and 0f are equal, so `floatEquals(NaN, NaN)` is
     * true.
     */
    @JvmStatic
    fun floatEquals(lhs: Float, rhs: Float): Boolean {
      val l = if (lhs == 0.0f) 0.0f else lhs
      val r = if (rhs == 0.0f) 0.0f else rhs
      return l == r || lhs.isNaN() && rhs.isNaN()
    }

    @JvmStatic
    fun doubleEquals(lhs: Double, rhs: Double): Boolean {
      val l = if (lhs == 0.0) 0.0 else lhs
      val r = if (rhs == 0.0) 0.0 else rhs
      return l == r || lhs.isNaN() && rhs.isNaN()
    }

    /**
     * One codec serves all three channels: the callback's own when both callback and api are
     * present, otherwise the standard codec. Each channel's `ProviderCallback` gets its index 0, 1
     * or 2. A null callback passes null to all three `setHandler` calls.
     */
    @JvmStatic
    fun setupCallbacks(bridge: BinaryMessenger2, callback: SessionProvider?) {
      val bridgeCallback = callback?.api
      val codec = if (callback != null && bridgeCallback != null) {
        bridgeCallback.getCodec()
      } else {
        StandardMessageCodec.INSTANCE
      }

      val channel1 = ChannelDispatcher(
        bridge,
        StringDecoder._se_v1("").intern(),
        codec,
        null,
      )
      if (callback != null) {
        val impl = ProviderCallback(callback, 0)
        channel1.setHandler(impl)
      } else {
        channel1.setHandler(null)
      }

      val channel2 = ChannelDispatcher(
        bridge,
        StringDecoder._se_v1("").intern(),
        codec,
        null,
      )
      if (callback != null) {
        val impl = ProviderCallback(callback, 1)
        channel2.setHandler(impl)
      } else {
        channel2.setHandler(null)
      }

      val channel3 = ChannelDispatcher(
        bridge,
        StringDecoder._se_v1("").intern(),
        codec,
        null,
      )
      if (callback != null) {
        val impl = ProviderCallback(callback, 2)
        channel3.setHandler(impl)
      } else {
        channel3.setHandler(null)
      }
    }
  }
}
