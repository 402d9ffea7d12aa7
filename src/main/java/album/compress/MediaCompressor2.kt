/*
 * Turns one picked album item into a file in the app cache and reports progress to a listener.
 * processMedia picks the path: videos go to VideoMediaProcessor, images with an edited bitmap go
 * to compressBitmap, and other images go to compressToSize when a quality is given, otherwise to
 * copyToCache. The image paths save through BitmapUtils, then write mediaPath and isOrigin back
 * onto the shared AlbumMediaModel. compressToSize falls back to copyToCache when it cannot produce
 * a scaled file. Decoding and saving run on the caller's dispatcher, while every listener
 * notification goes through a private worker called inside withContext(Dispatchers.Main).
 */
package album.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException

class MediaCompressor2(val context: Context) {

    /**
     * Decodes in two passes. The first pass sets inJustDecodeBounds, so it reads only the width
     * and height and allocates no pixels. The second pass decodes with a power-of-two inSampleSize
     * and then passes the result to scaleToMax. Returns null when the size cannot be read or the
     * oriented decode fails.
     */
    @Throws(IOException::class)
    fun decodeScaled(uri: Uri, maxSide: Int): Bitmap? {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }

        val srcW = bounds.outWidth
        val srcH = bounds.outHeight
        // A failed bounds decode and a provider that returns no stream both leave the bounds at or
        // below zero, so both cases end here.
        if (srcW <= 0 || srcH <= 0) return null

        // A maxSide of zero or less means no limit, and the image is decoded at full size with no
        // options.
        if (maxSide <= 0) return BitmapUtils.decodeOriented(context, uri, null)

        // Largest power-of-two sample size that keeps the shorter side at least maxSide
        val minSide = minOf(srcW, srcH)
        var sampleSize = 1
        if (minSide > maxSide) {
            // Example: for a 4000x3000 image with maxSide 1080, minSide is 3000. With sampleSize
            // 1, 3000/2=1500 is at least 1080, so sampleSize becomes 2. Then 3000/4=750 is below
            // 1080, so the loop stops and the decode is about 2000x1500.
            while (minSide / (sampleSize * 2) >= maxSide) sampleSize *= 2
        }

        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = BitmapUtils.decodeOriented(context, uri, decodeOptions) ?: return null
        return BitmapUtils.scaleToMax(bitmap, maxSide)
    }

    /**
     * Sends the start notification, decodes at the size limit and saves the result. A null decode,
     * a failed save or anything thrown in the try block all fall back to copyToCache, which sends
     * its own success or failure notification.
     */
    suspend fun compressToSize(
        mediaModel: AlbumMediaModel,
        sizeLevel: SizeLimit,
        listener: ElneTiaMediaProcessListener
    ) {
        val errSep = StringDecoder._se_v1("").intern()
        val errPrefix = StringDecoder._se_v1("").intern()
        val logTag = StringDecoder._se_v1("").intern()
        val mainDispatcher = Dispatchers.Main

        withContext(mainDispatcher) {
            compressToSizeWorker(listener, mediaModel)
        }

        try {
            val scaled = decodeScaled(mediaModel.uri, sizeLevel.maxSide)

            if (scaled == null) {

                Log.w(logTag, errPrefix + mediaModel.mediaName)
                copyToCache(mediaModel, listener)
            } else {
                // This notification is sent after the decode succeeds but before the save. A
                // listener can therefore receive it even when the save then fails and the method
                // falls back to copying.
                withContext(mainDispatcher) {
                    compressToSizeSuccessWorker(listener, mediaModel)
                }

                val path = BitmapUtils.saveBitmapToCache(
                    bitmap = scaled,
                    suffix = mediaModel.mediaName,
                    context = context,
                    extension = StringDecoder._se_v1("").intern()
                )
                // The scaled bitmap is recycled as soon as it is saved, so it must not be used
                // past this line.
                scaled.recycle()

                if (path == null) {

                    Log.e(logTag, errSep + mediaModel.mediaName)
                    copyToCache(mediaModel, listener)
                } else {
                    // isOrigin false marks that mediaPath points to a re-encoded copy. copyToCache
                    // instead sets it to true.
                    mediaModel.mediaPath = path
                    mediaModel.isOrigin = false

                    withContext(mainDispatcher) {
                        compressToSizeDoneWorker(listener, mediaModel)
                    }

                }
            }
        } catch (error: Throwable) {

            // Catching Throwable covers the IOException that decodeScaled declares and also errors
            // raised while decoding. In every such case the unscaled original is copied instead.
            Log.e(
                logTag,
                StringDecoder._se_v1("").intern() + error.message +
                        StringDecoder._se_v1("").intern() + mediaModel.mediaName
            )
            copyToCache(mediaModel, listener)
        }
    }

    /**
     * Saves an in-memory edited bitmap, scaled only when a quality is given. There is no
     * copyToCache fallback here: a failed save ends with the end notification and leaves the model
     * unchanged.
     */
    suspend fun compressBitmap(
        mediaModel: AlbumMediaModel,
        bitmap: Bitmap,
        quality: CompressQuality?,
        listener: ElneTiaMediaProcessListener
    ) {
        val logTag = StringDecoder._se_v1("").intern()
        val startTime = System.currentTimeMillis()
        val mainDispatcher = Dispatchers.Main

        withContext(mainDispatcher) {
            bitmapCompressWorker(listener, mediaModel)
        }

        // STANDARD maps to 1080 and HIGH to 1440, the same mapping that processMedia uses. A null
        // quality saves the bitmap at its own size.
        val compressed = if (quality != null) {
            val sizeLevel = when (quality) {
                CompressQuality.STANDARD -> SizeLimit(1080)
                CompressQuality.HIGH -> SizeLimit(1440)
            }
            BitmapUtils.scaleToMax(bitmap, sizeLevel.maxSide)
        } else bitmap
        val path = BitmapUtils.saveBitmapToCache(
            bitmap = compressed,
            suffix = mediaModel.mediaName,
            context = context,
            extension = StringDecoder._se_v1("").intern()
        )

        // The identity check recycles only a bitmap created by scaleToMax. The caller's bitmap,
        // the model's editedBitmap, is never recycled here.
        if (compressed !== bitmap) compressed.recycle()

        // 检查结果
        if (path == null) {
            Log.e(logTag, StringDecoder._se_v1("").intern() + mediaModel.mediaName)
            withContext(mainDispatcher) {
                bitmapCompressFailureWorker(listener, mediaModel)
            }
            return
        }

        // 更新模型
        mediaModel.mediaPath = path
        mediaModel.isOrigin = false  // 压缩后的不是原图
        val duration = System.currentTimeMillis() - startTime

        // Example: if saving took 40 ms, the delay is 60 ms, so the success notification comes no
        // sooner than 100 ms after the start.
        Log.i(logTag, StringDecoder._se_v1("").intern() + duration)
        // Wait until at least 100 ms have passed since the start
        if (duration < 100L) {
            delay(100L - duration)
        }

        withContext(mainDispatcher) {
            bitmapCompressSuccessWorker(listener, mediaModel)
        }

        Log.i(
            logTag,
            StringDecoder._se_v1("").intern() + mediaModel.mediaName +
                    StringDecoder._se_v1("").intern() + path
        )
    }

    /**
     * Copies the content at the model's uri into the cache without re-encoding. On success it
     * points mediaPath at the copy and sets isOrigin to true; on failure it sends the end
     * notification and leaves the model unchanged.
     */
    suspend fun copyToCache(
        mediaModel: AlbumMediaModel,
        listener: ElneTiaMediaProcessListener
    ) {
        val logTag = StringDecoder._se_v1("").intern()

        val targetFile = BitmapUtils.copyToCache(
            context = context,
            uri = mediaModel.uri,
            suffix = mediaModel.mediaName
        )
        if (targetFile == null) {
            Log.e(logTag, StringDecoder._se_v1("").intern() + mediaModel.mediaName)
            withContext(Dispatchers.Main) {
                copyToCacheFailureWorker(listener, mediaModel)
            }
            return
        }

        mediaModel.mediaPath = targetFile.absolutePath
        mediaModel.isOrigin = true
        withContext(Dispatchers.Main) {
            copyToCacheSuccessWorker(listener, mediaModel)
        }

        Log.i(logTag, StringDecoder._se_v1("").intern() + mediaModel.mediaName)
    }

    /**
     * Entry point for one item. Checks run in a fixed order: video first, then an edited bitmap,
     * which takes precedence over the quality-driven resize.
     */
    suspend fun processMedia(
        mediaModel: AlbumMediaModel,
        quality: CompressQuality?,
        sortKey: Int,
        listener: ElneTiaMediaProcessListener
    ) {

        val isVideo = mediaModel.type == ElneTiaMediaType.VIDEO
        Log.i(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + mediaModel.id +
                    StringDecoder._se_v1("").intern() + mediaModel.mediaName +
                    StringDecoder._se_v1("").intern() + isVideo +
                    StringDecoder._se_v1("").intern() + mediaModel.uri
        )

        if (isVideo) {
            val videoProcessor = VideoMediaProcessor(context)
            // sortKey is passed on unchanged as maxSourceFileSizeMb.
            videoProcessor.compressMedia(
                model = mediaModel,
                quality = quality,
                maxSourceFileSizeMb = sortKey,
                listener = listener
            )
            return
        }

        // The edited bitmap goes to compressBitmap, which uses the same quality mapping but never
        // falls back to the original file.
        val editedBitmap = mediaModel.editedBitmap
        if (editedBitmap != null) {

            compressBitmap(
                mediaModel = mediaModel,
                bitmap = editedBitmap,
                quality = quality,
                listener = listener
            )
            return
        }

        if (quality != null) {

            val sizeLevel: SizeLimit = when (quality) {
                CompressQuality.STANDARD -> SizeLimit(1080)
                CompressQuality.HIGH -> SizeLimit(1440)
            }
            compressToSize(
                mediaModel = mediaModel,
                sizeLevel = sizeLevel,
                listener = listener
            )
        } else {

            // With no quality, the original is copied as is and isOrigin ends up true.
            copyToCache(
                mediaModel = mediaModel,
                listener = listener
            )
        }
    }

    /**
     * Each worker builds a notifier from the listener and model and runs it at once. Callers
     * invoke the workers only inside withContext(Dispatchers.Main). Several workers share one
     * notifier class: MediaStartNotifier for both starts, MediaEndNotifier for both failures, and
     * ProcessedMediaNotifier for the three success paths.
     */
    private fun compressToSizeWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        MediaStartNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun compressToSizeSuccessWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        UnprocessedMediaNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun compressToSizeDoneWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        ProcessedMediaNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun bitmapCompressWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        MediaStartNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun bitmapCompressFailureWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        MediaEndNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun bitmapCompressSuccessWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        ProcessedMediaNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun copyToCacheFailureWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        MediaEndNotifier(listener, media, null).invokeSuspend(Unit)
    }

    private fun copyToCacheSuccessWorker(listener: ElneTiaMediaProcessListener, media: AlbumMediaModel) {
        ProcessedMediaNotifier(listener, media, null).invokeSuspend(Unit)
    }
}
