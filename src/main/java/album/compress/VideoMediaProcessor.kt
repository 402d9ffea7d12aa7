/*
 * Decides whether a picked album video needs transcoding and reports the outcome through the
 * listener. compressMedia fills in a missing duration, saves and reports a first-frame thumbnail,
 * then derives a target width and bitrate from the quality and the size limit. shouldCompressVideo
 * and needsCompression judge whether the source already fits those targets. When it does not, a
 * Transcoder runs on its own HandlerThread while the coroutine suspends until the EventQueue
 * callback resumes it with a CachedFile. Any path without a usable output falls back to
 * processMedia, which hands the listener a cached copy of the original.
 */
package album.compress

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.d_2
import app.bridge.DispatchRunnable
import app.muxer.MuxerHandler
import app.storage.EventQueue
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoMediaProcessor(private val context: Context) {

    /**
     * Copies the source into the cache and marks it as the original. If the copy fails, the model
     * is reported without a mediaPath, so the listener still gets exactly one onProcessed call.
     */
    suspend fun processMedia(model: AlbumMediaModel, listener: ElneTiaMediaProcessListener) {
        val imagePath = BitmapUtils.copyToCache(context, model.uri, model.mediaName)
        if (imagePath == null) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName)
            withContext(Dispatchers.Main) { listener.onProcessed(model) }
            return
        }
        model.mediaPath = imagePath.absolutePath
        model.isOrigin = true
        withContext(Dispatchers.Main) { listener.onProcessed(model) }
    }

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }

    suspend fun compressMedia(
        model: AlbumMediaModel,
        quality: CompressQuality?,
        maxSourceFileSizeMb: Int,
        listener: ElneTiaMediaProcessListener,
    ) {
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName + StringDecoder.decodeString("") + model.duration)
        // A duration of zero or less is looked up from metadata in milliseconds. The lookup can
        // still yield 0, and that turns off the size-based bitrate cap below.
        if (model.duration <= 0) {
            model.duration = getVideoDuration(context, model.uri)
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName + StringDecoder.decodeString("") + model.duration)
        }

        // Takes the frame at time 0. The path is null when extraction or saving fails, and the
        // bitmap is recycled once saved because only its path is kept.
        val thumbnailPath = run {
            val bitmap = BitmapUtils.extractFrame(context, model.uri, 0)
            bitmap?.let {
                val path = BitmapUtils.saveBitmapToCache(it, model.mediaName, context, StringDecoder.decodeString(""))
                it.recycle()
                path
            }
        }
        model.videoThumbnailPath = thumbnailPath
        withContext(Dispatchers.Main) { listener.onThumbnailReady(model) }

        // A null quality skips compression, so the original goes through processMedia.
        if (quality == null) {
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName)
            processMedia(model, listener)
            return
        }

        val videoDuration = model.duration
        var params = when (quality) {
            CompressQuality.STANDARD -> CompressParams(720, 1_200_000)
            CompressQuality.HIGH -> CompressParams(1080, 2_500_000)
        }

        // The cap applies only to a positive limit and a known duration. For example, 10 MB over
        // 60000 ms gives 83,886,080 bits / 60 s = 1,398,101, minus 64,000 = 1,334,101, times 0.8 =
        // 1,067,281. That is below both presets, so the params become width 720 at 1,067,281 bps.
        // A negative result clamps to 0, which picks width 360.
        if (maxSourceFileSizeMb > 0 && videoDuration > 0) {
            // Bitrate that keeps the output within the size limit, leaving room for audio
            val targetBitrate = maxOf((8.0 * maxSourceFileSizeMb * 1024 * 1024 / (videoDuration / 1000.0) - 64_000) * 0.8, 0.0)
            if (targetBitrate < params.bitRate) {
                val targetWidth = when {
                    targetBitrate < 600_000 -> 360
                    targetBitrate < 1_200_000 -> 720
                    else -> 1080
                }
                params = CompressParams(targetWidth, targetBitrate.toInt())
            }
        }

        // Even after the cap, a source that already meets the targets is passed through untouched.
        val needsCompression = shouldCompressVideo(model.uri, params, maxSourceFileSizeMb)

        if (!needsCompression) {
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName)
            processMedia(model, listener)
            return
        }

        val transcoder = Transcoder(context)
        // The output directory is created on demand. The timestamp plus a random UUID keep
        // repeated runs on the same media from overwriting each other.
        val dstFile = File(context.cacheDir, StringDecoder.decodeString("")).also { if (!it.exists()) it.mkdirs() }
        val baseName = model.mediaName.substringBeforeLast(StringDecoder.decodeString("")).ifEmpty { StringDecoder.decodeString("") }
        val fileName = BitmapUtils.dateFormat.format(Date()) + "" + baseName + "" + UUID.randomUUID() + StringDecoder.decodeString("")
        val outputFile = File(dstFile, fileName)

        val result = suspendCoroutine<CachedFile> { continuation ->
            val sourceUri = model.uri
            // If the running flag is already set, the coroutine is resumed at once with a
            // non-cacheable result, so the fallback path below runs instead of starting a second
            // job.
            if (!transcoder.running.compareAndSet(false, true)) {
                Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                continuation.resume(CachedFile(outputFile, false, StringDecoder.decodeString("")))
            } else {
                transcoder.sourceUri = sourceUri
                transcoder.outputFile = outputFile
                // The continuation is passed to the EventQueue callback, so this coroutine stays
                // suspended until that callback resumes it with the CachedFile.
                transcoder.callback = EventQueue(listener, model, continuation)
                // Each job gets a fresh HandlerThread, and the work is posted to its looper so
                // transcoding stays off the caller's thread.
                val thread = HandlerThread(StringDecoder.decodeString(""))
                thread.start()
                transcoder.stopHandler = MuxerHandler(thread.looper)
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sourceUri + StringDecoder.decodeString("") + outputFile.absolutePath)
                transcoder.stopHandler.post(DispatchRunnable(23, transcoder, params))
            }
        }

        // A cacheable result replaces mediaPath with the transcoded file and clears isOrigin.
        if (result.cacheable) {
            model.mediaPath = result.file.absolutePath
            model.isOrigin = false
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaPath + StringDecoder.decodeString("") + model.mediaName)
            withContext(Dispatchers.Main) { listener.onProcessed(model) }
        } else {
            Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result.label + StringDecoder.decodeString("") + model.mediaName)
            val cacheDir = File(context.cacheDir, StringDecoder.decodeString("")).also { if (!it.exists()) it.mkdirs() }
            // Only remove the partial output when it lies inside the cache directory
            if (outputFile.absolutePath.startsWith(cacheDir.absolutePath)) {
                outputFile.delete()
            }
            // After a failed transcode the original is still delivered, so the listener is never
            // left without a result.
            processMedia(model, listener)
        }
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + model.mediaName)
    }

    /**
     * Returns the metadata duration in milliseconds, or 0 when the key is missing, is not numeric,
     * or the retriever throws. The retriever is released in finally, and errors from release are
     * ignored.
     */
    private fun getVideoDuration(context: Context, uri: Uri): Int {
        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + uri)
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration?.toIntOrNull() ?: 0
        } catch (e: Throwable) {
            Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.message)
            0
        } finally {
            try { retriever.release() } catch (e: Throwable) { }
        }
    }

    /**
     * Returns false when the lookup gives a negative track index. It returns true when the
     * resolver's MIME type (an empty string if unknown) differs from the expected one, and true if
     * inspection throws, so an unreadable source leans toward transcoding. Otherwise the bitrate
     * and size rules decide.
     */
    private fun shouldCompressVideo(
        uri: Uri,
        params: CompressParams,
        maxSourceFileSizeMb: Int,
    ): Boolean {
        var extractor: MediaExtractor? = null
        try {
            extractor = MediaExtractor().apply { setDataSource(context, uri, null) }
            val videoTrackIndex = d_2.a(extractor, StringDecoder.decodeString(""))
            if (videoTrackIndex < 0) {
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                return false
            }

            val mime = context.contentResolver.getType(uri) ?: ""
            if (mime != StringDecoder.decodeString("")) {
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + mime)
                return true
            }

            return needsCompression(extractor, videoTrackIndex, uri, params, maxSourceFileSizeMb)
        } catch (e: Throwable) {
            Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.message)
            return true
        } finally {
            try { extractor?.release() } catch (e: Throwable) { }
        }
    }

    /**
     * Compares the source's estimated total bitrate with the target and its file size with the
     * limit. The track duration is divided by 1000 to get milliseconds, and the size comes from
     * the file descriptor's statSize, or 0 if opening it fails.
     */
    fun needsCompression(
        extractor: MediaExtractor,
        trackIndex: Int,
        uri: Uri,
        params: CompressParams,
        maxSourceFileSizeMb: Int,
    ): Boolean {
        val format = extractor.getTrackFormat(trackIndex)
        val durationKey = StringDecoder.decodeString("")
        val durationUs = if (format.containsKey(durationKey)) format.getLong(durationKey) else 0L
        val durationMs = durationUs / 1000
        val fileSizeBytes = try {
            context.contentResolver.openFileDescriptor(uri, StringDecoder.decodeString(""))?.use { it.statSize } ?: 0L
        } catch (e: Throwable) {
            0L
        }
        // Example: 52,428,800 bytes over 60000 ms gives 8 * 52,428,800 * 1000 / 60000 = 6,990,506
        // bps. An unknown duration or size yields 0, which disables the bitrate rule.
        val originalBitrate = if (durationMs > 0 && fileSizeBytes > 0) (8 * fileSizeBytes * 1000 / durationMs).toInt() else 0
        val targetTotalBitrate = params.bitRate + 64_000
        // The 1.2 factor needs the source to exceed the target by more than 20%. For example,
        // 1,264,000 * 1.2 = 1,516,800 is less than 6,990,506, so that source is compressed.
        val needByBitRate = originalBitrate > 0 && targetTotalBitrate * 1.2 < originalBitrate
        // A limit of 0 or less, or an unknown size, leaves only the bitrate rule in effect.
        val needBySize = maxSourceFileSizeMb > 0 && fileSizeBytes > maxSourceFileSizeMb * 1024L * 1024L
        val shouldCompress = needByBitRate || needBySize

        Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + originalBitrate +
            StringDecoder.decodeString("") + targetTotalBitrate +
            StringDecoder.decodeString("") + (fileSizeBytes / 1024) +
            StringDecoder.decodeString("") + maxSourceFileSizeMb +
            StringDecoder.decodeString("") + needByBitRate +
            StringDecoder.decodeString("") + needBySize +
            StringDecoder.decodeString("") + shouldCompress)

        return shouldCompress
    }
}
