/*
 * Produces JPEG thumbnails from the first frame of a media file and writes them into app storage
 * in one atomic step. Path strings first pass requireSafeFile. Then requireStorageFile checks that
 * the source is a readable file inside an app-specific root, and requireFilesDirFile checks that
 * the target is a not-yet-existing file in filesDir. createThumbnail pulls a frame through
 * extractFrame, shrinks it and renames a synced temp file onto the target. The cancelled flag and
 * activeCheck are polled between the slow steps, so work stops with IllegalStateException once
 * either says stop.
 */
package app.push

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.system.ErrnoException
import android.system.Os
import androidx.core.graphics.scale
import app.bridge3.CallbackDispatcher
import app.functional.ArrayHolder
import apkmanager.stringen.v1.StringDecoder
import channel.MethodChannel
import messaging.ChannelContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ThumbnailCreator(
    val context: Context,
    channelContext: ChannelContext,
    @JvmField val activeCheck: ArrayHolder<Boolean>
) {
    val scheduler = MethodChannel(channelContext, "")

    /**
     * No core threads and at most two workers. SynchronousQueue holds no backlog, so a task
     * submitted while both workers are busy is refused by AbortPolicy with
     * RejectedExecutionException. Idle threads end after 30 seconds.
     */
    val executor = ThreadPoolExecutor(
        0,
        2,
        30,
        TimeUnit.SECONDS,
        SynchronousQueue(),
        ThreadPoolExecutor.AbortPolicy()
    )

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so that a value set on one thread is seen by worker threads polling it inside
     * extractFrame and createThumbnail.
     */
    @JvmField
    @Volatile
    var cancelled = false

    init {
        scheduler.setHandler(CallbackDispatcher(27, this))
    }

    /**
     * Checks a thumbnail target beyond requireSafeFile. The name must carry the expected prefix
     * and suffix, and the file must sit under filesDir. Its parent must be an existing directory
     * whose absolute and canonical paths match, which excludes symlinked parents. The file must
     * not exist yet. Any failure throws IllegalArgumentException.
     */
    @Throws(IOException::class)
    fun requireFilesDirFile(path: String): File {
        val file = requireSafeFile(path)

        val name = file.name
        require(
            name.startsWith(
                StringDecoder.decodeString("").intern()

            ) &&
                    name.endsWith(StringDecoder.decodeString("").intern())
        ) { StringDecoder.decodeString("").intern() }

        require(isInsideDir(file, context.filesDir)) {
            StringDecoder.decodeString("").intern()
        }

        val parent = file.parentFile
            ?: throw IllegalArgumentException(StringDecoder.decodeString("").intern())

        require(
            parent.isDirectory &&
                    parent.absolutePath == parent.canonicalPath
        ) { StringDecoder.decodeString("").intern() }

        // An existing file fails here, because the rename in createThumbnail would otherwise
        // replace it without complaint.
        require(!file.exists()) { StringDecoder.decodeString("").intern() }

        return file
    }

    /**
     * Checks a source: it must lie under one of the app-specific roots and be a readable regular
     * file holding at least one byte.
     */
    @Throws(IOException::class)
    fun requireStorageFile(path: String): File {
        val file = requireSafeFile(path)

        // The roots are the internal files, cache and no-backup directories plus every external
        // files and cache directory. filterNotNull drops entries the system reports as null for
        // storage volumes that are not available.
        val roots = listOfNotNull(
            context.filesDir,
            context.cacheDir,
            context.noBackupFilesDir
        ) +
                context.getExternalFilesDirs(null).filterNotNull() +
                context.externalCacheDirs.filterNotNull()

        require(roots.any { isInsideDir(file, it) }) {
            StringDecoder.decodeString("").intern()
        }

        require(file.isFile && file.canRead() && file.length() > 0L) {
            StringDecoder.decodeString("").intern()
        }

        return file
    }

    /**
     * Returns the frame at time 0, trying OPTION_CLOSEST first and then OPTION_CLOSEST_SYNC. For
     * each option it first asks, on API 27 and later, for a frame scaled to fit maxWidth by
     * maxWidth, and then for the full-size frame. A null result or a RuntimeException moves on to
     * the next attempt, so up to four calls are made before null is returned. Cancellation is
     * checked before every attempt.
     */
    fun extractFrame(
        retriever: MediaMetadataRetriever,
        maxWidth: Int
    ): Bitmap? {

        val options = intArrayOf(
            MediaMetadataRetriever.OPTION_CLOSEST,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        )

        for (option in options) {

            if (cancelled || !activeCheck.invoke()) {
                throw IllegalStateException(StringDecoder.decodeString("").intern())
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                try {
                    val frame = retriever.getScaledFrameAtTime(
                        0L,
                        option,
                        maxWidth,
                        maxWidth
                    )

                    if (frame != null) {
                        return frame
                    }
                } catch (_: RuntimeException) {
                }
            }

            if (cancelled || !activeCheck.invoke()) {
                throw IllegalStateException(StringDecoder.decodeString("").intern())
            }

            try {
                val frame = retriever.getFrameAtTime(0L, option)

                if (frame != null) {
                    return frame
                }
            } catch (_: RuntimeException) {
            }
        }

        return null
    }

    // Writes the JPEG to a temporary sibling file and renames it over the target once it decodes.
    @Throws(ErrnoException::class, IOException::class)
    fun createThumbnail(
        source: File,
        target: File,
        maxDimension: Int,
        quality: Int
    ) {

        val retriever = MediaMetadataRetriever()

        // The temp file is a sibling of the target with a random UUID in its name. Parallel jobs
        // for one target therefore never share a temp file, and the final rename stays within one
        // directory.
        val tempTarget = File(
            target.parentFile,
            StringDecoder.decodeString("").intern()  +
                    target.name +
                    StringDecoder.decodeString("").intern()  +
                    UUID.randomUUID() +
                    StringDecoder.decodeString("").intern()
        )

        var decodedFrame: Bitmap? = null
        var thumbnail: Bitmap? = null

        try {

            retriever.setDataSource(source.path)

            decodedFrame = extractFrame(retriever, maxDimension)
                ?: throw IllegalArgumentException(
                    StringDecoder.decodeString("").intern()
                )

            val frame = decodedFrame

            // The factor is capped at 1, so frames are never enlarged. For example, 1920x1080 with
            // maxDimension 320 gives 320/1920 ≈ 0.1667 and a 320x180 result, while a 200x100 frame
            // gives 1 and is used as is.
            val scale = min(
                1.0,
                maxDimension.toDouble() / max(frame.width, frame.height).toDouble()
            )

            thumbnail = if (scale >= 1.0) {
                frame
            } else {
                // Each side is floored at 2 pixels. A 4000x10 frame at 0.08 becomes 320x2, because
                // the height rounds from 0.8 to 1 and is then raised to 2.
                frame.scale(
                    width = max(2, (frame.width * scale).roundToInt()),
                    height = max(2, (frame.height * scale).roundToInt()),
                    filter = true
                )
            }

            val output = thumbnail

            // Frames kept at scale 1 skip the 2-pixel floor, so a frame smaller than 2 pixels on
            // either side is only rejected here.
            require(output.width >= 2 && output.height >= 2) {
                StringDecoder.decodeString("").intern()
            }

            if (cancelled || !activeCheck.invoke()) {
                throw IllegalStateException(StringDecoder.decodeString("").intern())
            }

            FileOutputStream(tempTarget).use { stream ->

                check(
                    output.compress(
                        Bitmap.CompressFormat.JPEG,
                        quality,
                        stream
                    )
                ) {
                    StringDecoder.decodeString("").intern()
                }

                stream.flush()

                // sync forces the bytes to storage before the rename makes them visible under the
                // target name.
                stream.fd.sync()
            }

            // Decodes only the header, to confirm that the written JPEG reports at least 2x2
            // pixels before it replaces the target.
            val bounds = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            BitmapFactory.decodeFile(
                tempTarget.path,
                bounds
            )

            check(
                bounds.outWidth >= 2 &&
                        bounds.outHeight >= 2 &&
                        tempTarget.length() > 16L
            ) {
                StringDecoder.decodeString("").intern()
            }

            if (cancelled || !activeCheck.invoke()) {
                throw IllegalStateException(StringDecoder.decodeString("").intern())
            }

            // A rename within one directory swaps the file in one step, so readers of the target
            // see either the old state or a complete thumbnail.
            Os.rename(tempTarget.path, target.path)

        } finally {

            // After a successful rename the temp path no longer exists, so this only removes a
            // leftover file from a failed or cancelled run.
            tempTarget.delete()

            try {
                retriever.release()
            } catch (_: Throwable) {
            }

            // When no scaling happened, thumbnail and decodedFrame are the same Bitmap. This
            // identity check keeps it from being recycled twice.
            if (thumbnail !== decodedFrame) {
                thumbnail?.recycle()
            }

            decodedFrame?.recycle()
        }
    }

    companion object {

        // Rebuilds a path that matches the pattern from a fixed prefix and its first two groups.
        @JvmStatic
        fun normalizePath(path: String): String {
            // The pattern is compiled on every call. A path that does not match in full is
            // returned unchanged.
            val match = Regex(StringDecoder.decodeString("").intern()).matchEntire(path)
                ?: return path
            return StringDecoder.decodeString("").intern() +
                    match.groupValues[1] +
                    match.groupValues[2]
        }

        // Rejects paths with a wrong prefix, NUL characters or a forbidden segment,
        // and paths whose canonical form differs from the given one.
        @JvmStatic
        @Throws(IOException::class)
        fun requireSafeFile(path: String): File {
            val hasPrefix = path.startsWith(StringDecoder.decodeString("").intern())
            val error = StringDecoder.decodeString("").intern()
            if (!hasPrefix || path.contains('\u0000') ||
                path.replace('\\', '/').split(*charArrayOf())
                    .contains(StringDecoder.decodeString("").intern())
            ) {
                throw IllegalArgumentException(error)
            }

            // The absolute and canonical forms must agree after normalizePath. A path with a
            // symlink or a redundant segment that canonicalisation resolves therefore fails,
            // except for differences that normalizePath folds away. On success the canonical file
            // is returned.
            val absoluteFile = File(path).absoluteFile
            val canonicalFile = absoluteFile.canonicalFile
            if (normalizePath(absoluteFile.path) != normalizePath(canonicalFile.path)) {
                throw IllegalArgumentException(error)
            }
            return canonicalFile
        }

        /**
         * Appending the separator means the directory itself does not count as inside it. A
         * sibling whose name merely starts with the directory's name also does not match.
         * file.path is compared as given, so callers pass the canonical file from requireSafeFile.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun isInsideDir(file: File, dir: File): Boolean =
            file.path.startsWith(dir.canonicalPath + File.separator)
    }
}
