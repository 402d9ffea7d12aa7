/*
 * Turns content Uris into bitmaps and cache files. decodeOriented decodes an image and applies its
 * EXIF orientation, and extractFrame takes an early video frame and shrinks it through scaleToMax.
 * copyToCache and saveBitmapToCache write into a cache subfolder, naming files from the shared
 * dateFormat, a tag cut from the suffix and a random UUID. extractFrame and both cache writers log
 * their failures and return null instead of throwing.
 */
package album.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import apkmanager.stringen.v1.StringDecoder
import app.codec2.AbstractDecoder.Companion.copyStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.min

object BitmapUtils {
    @JvmField
    val dateFormat = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US)

    /**
     * The first stream is opened outside runCatching, so an IOException from it reaches the
     * caller. A null stream or undecodable data returns null, and so does decoding with
     * inJustDecodeBounds set.
     */
    @Throws(IOException::class)
    fun decodeOriented(context: Context, uri: Uri, options: BitmapFactory.Options?): Bitmap? {
        val logTag = StringDecoder._se_v1("").intern()

        var bitmap: Bitmap? = null
        context.contentResolver.openInputStream(uri)?.use { bitmap = BitmapFactory.decodeStream(it, null, options) }
        if (bitmap == null) return null

        val orientation = run {
            var exifOrientation = 1
            runCatching {
                // A second stream is opened because decodeStream has consumed the first. Any
                // failure here leaves the orientation at 1, so the bitmap comes back unrotated.
                context.contentResolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                }?.let { exifOrientation = it }
            }.onFailure { Log.e(logTag, StringDecoder._se_v1("").intern() + it.message) }
            exifOrientation
        }

        // EXIF orientation values: 2..8 need a rotation and/or mirroring
        val matrix = when (orientation) {
            6 -> Matrix().apply { postRotate(90f) }
            3 -> Matrix().apply { postRotate(180f) }
            8 -> Matrix().apply { postRotate(270f) }
            2 -> Matrix().apply { postScale(-1f, 1f) }
            4 -> Matrix().apply { postScale(1f, -1f) }
            // The steps are post-multiplied, so for 5 and 7 the rotation is applied first and the
            // mirror second.
            5 -> Matrix().apply { postRotate(90f); postScale(-1f, 1f) }
            7 -> Matrix().apply { postRotate(270f); postScale(-1f, 1f) }
            else -> null
        }

        // createBitmap can return the source itself, so the source is recycled only when a new
        // bitmap was made. If the transform throws, the unrotated original is returned.
        return if (matrix == null) bitmap else runCatching {
            Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
                .also { if (it !== bitmap) bitmap!!.recycle() }
        }.getOrElse { Log.e(logTag, StringDecoder._se_v1("").intern() + it.message); bitmap }
    }

    /**
     * Shrinks the bitmap so its shorter side equals targetMax and keeps the aspect ratio:
     * 4000x3000 with a target of 1080 gives a scale of 0.36 and a size of 1440x1080. A
     * non-positive target, or a shorter side already within the target, returns the input.
     * Otherwise the input is recycled and must not be used afterwards.
     */
    fun scaleToMax(bitmap: Bitmap, targetMax: Int): Bitmap {
        if (targetMax <= 0) return bitmap
        val currentMax = min(bitmap.width, bitmap.height)
        if (currentMax <= targetMax) return bitmap
        val scale = targetMax.toFloat() / currentMax
        val width = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        if (scaled !== bitmap) bitmap.recycle()
        return scaled
    }

    fun extractFrame(context: Context, fileUri: Uri?, maxDimension: Int): Bitmap? {
        val messagePrefix = StringDecoder._se_v1("").intern()
        val logTag = ""

        val retriever = MediaMetadataRetriever()
        try {
            return runCatching {
                retriever.setDataSource(context, fileUri)
                // Takes the sync frame nearest to time zero, and only a non-null frame is scaled.
                retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?.let { scaleToMax(it, maxDimension) }
            }.getOrElse {
                Log.e(logTag, messagePrefix + it.message)
                null
            }
        } finally {
            // Errors from release are swallowed so they cannot replace the returned frame.
            runCatching { retriever.release() }
        }
    }

    fun copyToCache(context: Context, uri: Uri?, suffix: String): File? {
        if (uri == null) return null
        return runCatching {
            val directory = File(context.cacheDir, StringDecoder._se_v1("").intern()).also { if (!it.exists()) it.mkdirs() }
            val timestamp = dateFormat.format(java.util.Date())

            // substringBeforeLast returns the whole suffix when the separator is absent. Only an
            // empty result falls back to the StringDecoder default.
            val tagSuffix = suffix.substringBeforeLast(StringDecoder._se_v1("").intern()).ifEmpty { StringDecoder._se_v1("").intern() }
            val extension = getExtension(context, uri)
            // The UUID keeps names unique when two copies share the same timestamp and tag.
            val destination = File(directory, "$timestamp$tagSuffix${java.util.UUID.randomUUID()}$extension")
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(destination).use { output ->
                    input.copyStream(output)
                }
            }
            destination
        }.getOrElse {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + it.message)
            null
        }
    }

    // Builds a file extension from the MIME type reported for the uri.
    fun getExtension(context: Context, uri: Uri): String {
        // With no reported MIME type the extension is empty, so the file name ends with the UUID.
        val mimeType = context.contentResolver.getType(uri) ?: return ""
        val primaryPrefix = StringDecoder._se_v1("").intern()
        val extensionPrefix = StringDecoder._se_v1("").intern()
        val secondaryPrefix = StringDecoder._se_v1("").intern()
        // Only the two recognised prefixes produce an extension. The subtype after the prefix is
        // kept, and one substring in it is replaced for the first prefix only.
        return when {
            mimeType.startsWith(primaryPrefix) -> {
                val subtype = mimeType.substringAfter(primaryPrefix).replace(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
                )
                extensionPrefix + subtype
            }
            mimeType.startsWith(secondaryPrefix) -> {
                val subtype = mimeType.substringAfter(secondaryPrefix)
                extensionPrefix + subtype
            }
            else -> ""
        }
    }

    fun saveBitmapToCache(
        bitmap: Bitmap,
        suffix: String,
        context: Context,
        extension: String?
    ): String? {
        return runCatching {
            val timestamp = dateFormat.format(Date())
            val tagSuffix = suffix.substringBeforeLast(StringDecoder._se_v1("").intern())
            val safeTag = if (tagSuffix.isEmpty()) "" else tagSuffix
            val directory = File(context.cacheDir, StringDecoder._se_v1("").intern()).also { if (!it.exists()) it.mkdirs() }
            val destination = File(
                directory,
                "${timestamp}${safeTag}${UUID.randomUUID()}$extension"
            )
            // The data is always JPEG at quality 90, whatever extension the caller passes. The
            // absolute path is returned.
            FileOutputStream(destination).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            destination.absolutePath
        }.getOrElse {
            Log.e("", "${it.message}")
            null
        }
    }
}
