/*
 * Hosts the Flutter UI and connects Dart to native work through several method channels: two copy
 * a local file into shared Pictures, Movies or Downloads storage, one reports whether the app may
 * install packages and can open the system settings screen to ask, and one is handed to the
 * application's push bridge. An install-permission request is tracked by pendingResult,
 * activityResultReceived and pendingRequestCode, and is answered only after both onActivityResult
 * and onResume have run. Saving validates arguments on the calling thread, copies on a new thread
 * and posts the result back with runOnUiThread. cleanUpFlutterEngine detaches the channels and the
 * bridge, and fails any open request.
 */
package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853

import S5.f_2
import W5.e0_2
import android.app.Activity
import android.content.ClipDescription
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.webkit.MimeTypeMap
import apkmanager.stringen.v1.StringDecoder as H4951928d
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import plugin.binding.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformPlugin
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import platform.ExitInterceptingHandler
import push.ChannelWorker
import push.PushHost

class MainActivity : FlutterActivity() {

    /**
     * Channel whose handler answers install-permission queries; its handler is removed and the
     * field cleared in cleanUpFlutterEngine.
     */
    var pushChannel: MethodChannel? = null
    /**
     * Handed to the push bridge of the application; its own handler answers every call with
     * notImplemented.
     */
    var methodChannel: MethodChannel? = null
    /**
     * Nothing here assigns it; on cleanup a worker is flagged disposed, its handler removed and
     * its executor shut down.
     */
    var saveWorker: ChannelWorker? = null
    /**
     * True only between the end of configureFlutterEngine and the start of cleanUpFlutterEngine.
     * Volatile makes writes visible across threads.
     */
    @Volatile var ready = false
    /**
     * Mirrors onResume/onPause; a permission request is only started and only answered while this
     * is true.
     */
    var inForeground = false
    var hasPending = false
    /**
     * With activityResultReceived and pendingRequestCode, describes the one outstanding
     * install-permission request. All three are set together in the channel handler and cleared
     * together wherever a reply is sent. A second request arriving while this is non-null is
     * answered at once instead of queued.
     */
    var pendingResult: MethodChannel.Result? = null
    var activityResultReceived = false
    var pendingRequestCode: Int? = null
    /**
     * Request code passed to startActivityForResult for the settings screen and copied into
     * pendingRequestCode.
     */
    var defaultRequestCode: Int = 0xA00B

    // Answers a pending install-permission request once the settings screen has returned and the activity is visible.
    fun replyInstallPermission() {
        // Returns silently until both the settings result and the resume have happened, so
        // whichever of onActivityResult and onResume comes second sends the answer.
        val h = pendingResult ?: return
        if (!activityResultReceived || !inForeground) {
            return
        }
        // With the engine gone or the activity ending, the caller gets an error instead of a
        // Boolean.
        if (!ready || isFinishing || isDestroyed) {
            replyError(
                h,
                H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern()
            )
            return
        }
        try {
            // Before API 26 there is no per-app install permission, so it counts as granted.
            val granted =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    packageManager.canRequestPackageInstalls()
                } else {
                    true
                }
            // State is cleared before replying, so a later call stops at the first null check;
            // runCatching swallows any exception thrown by the reply.
            val holder = pendingResult ?: return
            pendingResult = null
            activityResultReceived = false
            pendingRequestCode = null
            runCatching { holder.success(granted) }
        } catch (error: Exception) {
            // If the permission query throws, the request is failed through replyError, which also
            // clears the state.
            val holder = pendingResult ?: return
            replyError(
                holder,
                H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(),
            )
        }
    }

    companion object {
        const val defaultFlag = 0

        /**
         * Returns true without adding anything when a plugin of the same class is already
         * registered. An exception from add is logged with the given name and turned into false;
         * configureFlutterEngine ignores the return value.
         */
        @JvmStatic
        fun registerPlugin(engine: FlutterEngine, plugin: FlutterPlugin, name: String): Boolean {
            if (engine.plugins.has(plugin.javaClass)) {
                return true
            }
            return try {
                engine.plugins.add(plugin)
                true
            } catch (error: Exception) {
                Log.e(
                    H4951928d._se_v1("").intern(),
                    H4951928d._se_v1("").intern() + name + H4951928d._se_v1("").intern(),
                    error
                )
                false
            }
        }

        @JvmStatic
        fun buildFileName(name: String?, mimeType: String): String {
            // Extension comes from MimeTypeMap first; a blank or missing result falls back to a
            // fixed table of exact types, then of type prefixes, then null.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.takeIf { !it.isBlank() } ?: when (mimeType) {
                H4951928d._se_v1("").intern() -> H4951928d._se_v1("").intern()
                H4951928d._se_v1("").intern() -> H4951928d._se_v1("").intern()
                H4951928d._se_v1("").intern() -> H4951928d._se_v1("").intern()
                else -> when {
                    mimeType.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
                    mimeType.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
                    mimeType.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
                    else -> null
                }
            }
            val fallbackName =
                if (extension == null) {
                    H4951928d._se_v1("").intern()
                } else {
                    H4951928d._se_v1("").intern() + extension
                }

            // Only the text after the last slash is kept, so "a/b/" yields a blank name and falls
            // back; a null name also uses fallbackName.
            val rawName = name?.substringAfterLast('/')?.takeIf { !it.isBlank() } ?: fallbackName
            var safeName = Regex(H4951928d._se_v1("").intern()).replace(rawName, "")
            // The check looks for a literal dot, so a name such as "report" gets the separator and
            // extension appended, while "report.txt" is left as it is.
            if (!safeName.contains('.') && extension != null) {
                safeName = safeName + H4951928d._se_v1("").intern() + extension
            }
            return if (safeName.isBlank()) fallbackName else safeName
        }

        @JvmStatic
        fun getMimeType(name: String, library: Boolean, romantic: Boolean): String {
            // Text after the last dot, lowercased; a name without a dot gives an empty extension.
            val extension = name.substringAfterLast('.', "").lowercase()
            // When MimeTypeMap knows nothing, one of three fallback types is chosen: the first
            // when library is false, otherwise the second or third depending on romantic. Callers
            // pass isMedia and isVideo as these flags.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: if (!library) {
                    H4951928d._se_v1("").intern()
                } else if (romantic) {
                    H4951928d._se_v1("").intern()
                } else {
                    H4951928d._se_v1("").intern()
                }
        }

        @JvmStatic
        fun isExcludedName(lower: String, mimeType: String?): Boolean {
            if (
                lower.startsWith(H4951928d._se_v1("").intern()) ||
                lower.startsWith(H4951928d._se_v1("").intern()) ||
                lower.startsWith(H4951928d._se_v1("").intern()) ||
                lower.startsWith(H4951928d._se_v1("").intern()) ||
                lower.startsWith(H4951928d._se_v1("").intern())
            ) return true
            if (mimeType == null) return false
            val mime = mimeType.lowercase()
            // MIME type is lowercased and matches if it contains any listed token anywhere, not
            // only as a whole type.
            return listOf(
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
                H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(),
            ).any { token -> mime.contains(token) }
        }

        @JvmStatic
        fun mapToCategory(name: String): String = when {
            name.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
            name.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
            name.startsWith(H4951928d._se_v1("").intern()) -> H4951928d._se_v1("").intern()
            else -> H4951928d._se_v1("").intern()
        }
    }

    /**
     * Plugins are registered first, then the channels; ready is set only after every channel and
     * the bridge are in place.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        registerPlugin(flutterEngine, SharedPreferencesPlugin(), H4951928d._se_v1("").intern())
        registerPlugin(flutterEngine, f_2(), H4951928d._se_v1("").intern())
        registerPlugin(flutterEngine, e0_2(), H4951928d._se_v1("").intern())

        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // Every call on this channel is answered with notImplemented.
        MethodChannel(messenger, H4951928d._se_v1("").intern()).setMethodCallHandler { _, result ->
            result.notImplemented()
        }
        // The two save channels differ only in isMedia: true targets Pictures or Movies, false
        // targets Downloads.
        MethodChannel(messenger, H4951928d._se_v1("").intern()).setMethodCallHandler { call, result ->
            saveToGallery(call.arguments, true, result)
        }
        MethodChannel(messenger, H4951928d._se_v1("").intern()).setMethodCallHandler { call, result ->
            saveToGallery(call.arguments, false, result)
        }
        pushChannel = MethodChannel(messenger, H4951928d._se_v1("").intern()).also { channel ->
            channel.setMethodCallHandler { call, result ->
                val canInstall =
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O || packageManager.canRequestPackageInstalls()
                // Replies at once when install is already allowed, when another request is open
                // (then with false), or when the arguments do not ask to open settings;
                // isEnabledArgument is also false when not ready or not in the foreground.
                if (canInstall || pendingResult != null || !isEnabledArgument(call.arguments)) {
                    result.success(canInstall)
                    return@setMethodCallHandler
                }
                // State is recorded before launching so that onActivityResult can match the
                // returning request code.
                val requestCode = defaultRequestCode
                pendingResult = result
                activityResultReceived = false
                pendingRequestCode = requestCode
                try {
                    startActivityForResult(
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                            // The package URI opens the settings page for this app instead of the
                            // general list.
                            data = Uri.parse("package:$packageName")
                        },
                        requestCode,
                    )
                } catch (error: Exception) {
                    // Replies false only if this call is still the pending one; otherwise another
                    // path already answered it.
                    if (pendingResult === result) {
                        pendingResult = null
                        activityResultReceived = false
                        pendingRequestCode = null
                        runCatching { result.success(false) }
                    }
                }
            }
        }
        methodChannel = MethodChannel(messenger, H4951928d._se_v1("").intern())
        val pushHost = application as? PushHost
        if (pushHost != null) {
            val listener = methodChannel
            // Any application implementing PushHost is assumed to be MoyuPushApplication; the cast
            // throws for any other type.
            val bridge = (pushHost as MoyuPushApplication).pushBridge
            bridge.channel = listener
            // channelReady is reset whenever a new channel is attached; nothing in this class sets
            // it back to true.
            bridge.channelReady = false
        }
        methodChannel?.setMethodCallHandler { _, result ->
            result.notImplemented()
        }
        ready = true
    }

    /**
     * Foreground flags on the activity and the application are cleared before super.onPause.
     */
    override fun onPause() {
        inForeground = false
        val pushHost = application as? PushHost
        if (pushHost != null) {
            (pushHost as MoyuPushApplication).appInForeground = false
        }
        super.onPause()
    }

    /**
     * Sets the flags, then retries the pending reply, which covers a settings result delivered
     * while the activity was still in the background.
     */
    override fun onResume() {
        super.onResume()
        inForeground = true
        val pushHost = application as? PushHost
        if (pushHost != null) {
            (pushHost as MoyuPushApplication).appInForeground = true
        }
        replyInstallPermission()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the recorded request code with an open result counts; pendingRequestCode is
        // nullable, so with no request no Int code can match.
        if (
            requestCode == pendingRequestCode &&
            pendingResult != null
        ) {
            activityResultReceived = true
            replyInstallPermission()
        }
    }

    /**
     * Fails an open request so the Dart caller is not left waiting when the activity goes away.
     */
    override fun onDestroy() {
        pendingResult?.let {
            replyError(it, H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
        }
        super.onDestroy()
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // ready is cleared first, so a reply attempted during teardown becomes an error instead of
        // a permission answer.
        ready = false
        val pushHost = application as? PushHost
        if (pushHost != null) {
            val bridge = (pushHost as MoyuPushApplication).pushBridge
            bridge.channel = null
            bridge.channelReady = false
        }
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        pendingResult?.let {
            replyError(it, H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
        }
        // Saves started by saveToGallery run on plain threads and are not tracked here, so they
        // still finish after cleanup.
        saveWorker?.let { worker ->
            worker.disposed = true
            worker.channel.setMethodCallHandler(null)
            worker.executor.shutdown()
        }
        saveWorker = null
        pushChannel?.setMethodCallHandler(null)
        pushChannel = null
        // super runs last, after every handler has been detached.
        super.cleanUpFlutterEngine(flutterEngine)
    }

    fun replyError(
        h: MethodChannel.Result,
        s1: String,
        s2: String,
    ) {
        // The stored pending result wins over h, so the caller that started the request is the one
        // that receives the error; h is used only when nothing is pending.
        val holder = pendingResult ?: h
        pendingResult = null
        activityResultReceived = false
        pendingRequestCode = null
        runCatching { holder.error(s1, s2, null) }
    }

    /**
     * False unless ready and in the foreground, and then only if the arguments are a Map whose
     * entry equals Boolean true; a missing key, a string or a non-map gives false.
     */
    fun isEnabledArgument(o_: Any?): Boolean {
        if (!ready || !inForeground) {
            return false
        }
        val arguments = o_ as? Map<*, *>
        return arguments?.get(H4951928d._se_v1("").intern()) == true
    }

    /**
     * Reads the first row of a single-column query and returns a non-blank value; any exception is
     * ignored. Then a non-blank fallbackName is used, and last the URI's last path segment, which
     * can be null.
     */
    fun queryDisplayName(uri: Uri, fallbackName: String?): String? {
        try {
            val column = H4951928d._se_v1("").intern()
            contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(column)
                    if (index >= 0) {
                        val displayName = cursor.getString(index)
                        if (displayName != null && !displayName.isBlank()) {
                            return displayName
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        if (fallbackName != null && !fallbackName.isBlank()) {
            return fallbackName
        }
        return uri.lastPathSegment
    }

    fun resolveMimeType(
        uri: Uri,
        name: String?,
        description: ClipDescription?,
    ): String? {
        // Resolver type, with blank treated as absent.
        val fromResolver = contentResolver.getType(uri)?.takeIf { it.isNotBlank() }
        val fallbackMimeType = H4951928d._se_v1("").intern()
        val mimeType =
            description
                ?.let { clip ->
                    (0 until clip.mimeTypeCount)
                        .asSequence()
                        .map(clip::getMimeType)
                        .firstOrNull {
                            // The resolver test is the same for every clip entry, so when the
                            // resolver reports a type other than the fallback the clip types are
                            // skipped entirely and the resolver's type is used. Otherwise the
                            // first non-blank clip type that is not the excluded one wins.
                            it.isNotBlank() &&
                                it != H4951928d._se_v1("").intern() &&
                                (fromResolver == null || fromResolver == fallbackMimeType)
                        }
                }
                ?: fromResolver
                ?: name?.substringAfterLast('.', "")?.takeIf { it.isNotBlank() }?.lowercase()
                    ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        // With nothing found from clip, resolver or name extension, the fallback is returned only
        // for the two listed URI schemes and null for others.
        return if (mimeType != null) {
            mimeType
        } else if (
            uri.scheme == H4951928d._se_v1("").intern() ||
            uri.scheme == H4951928d._se_v1("").intern()
        ) {
            fallbackMimeType
        } else {
            null
        }
    }

    fun saveToGallery(arguments: Any?, isMedia: Boolean, result: MethodChannel.Result) {
        if (!ready) {
            result.error(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), null)
            return
        }
        val map = arguments as? Map<*, *>
        // Path is trimmed and must name an existing regular file; a missing key gives an empty
        // path and fails the same way.
        val path = map?.get(H4951928d._se_v1("").intern())?.toString()?.trim() ?: ""
        val file = File(path)
        if (path.isEmpty() || !file.exists() || !file.isFile) {
            result.error(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), null)
            return
        }
        var displayName = map?.get(H4951928d._se_v1("").intern())?.toString()?.trim() ?: ""
        if (displayName.isBlank()) {
            displayName = file.name
        }
        val rawName = displayName.substringAfterLast('/')
        // Only the last path segment is kept; the regex strips characters and surrounding spaces
        // are trimmed. An empty result becomes a prefix plus the current time in milliseconds.
        var targetName = Regex(H4951928d._se_v1("").intern()).replace(rawName, "").trim()
        if (targetName.isEmpty()) {
            targetName = H4951928d._se_v1("").intern() + System.currentTimeMillis()
        }
        // Source extension is added only when the name has no dot: "x/clip" with source "a.mp4"
        // becomes "clip" plus the separator and "mp4".
        if (!targetName.contains('.') && !file.extension.isBlank()) {
            targetName = targetName + H4951928d._se_v1("").intern() + file.extension
        }
        // isVideo must be a real Boolean; any other value, including a string, counts as false.
        val isVideo = map?.get(H4951928d._se_v1("").intern()) as? Boolean ?: false
        // Copying runs on a new thread; any exception becomes false, and the result is posted on
        // the UI thread because Flutter expects Result to be called there.
        Thread {
            val saved = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveWithMediaStore(file, targetName, isMedia, isVideo)
                } else {
                    saveToPublicDirectory(file, targetName, isMedia, isVideo)
                }
            } catch (error: Exception) {
                false
            }
            runOnUiThread { result.success(saved) }
        }.start()
    }

    @Throws(IOException::class)
    fun saveToPublicDirectory(file: File, name: String, isMedia: Boolean, isVideo: Boolean): Boolean {
        // Without the checked permission nothing is written and false is returned.
        if (checkSelfPermission(H4951928d._se_v1("").intern()) == PackageManager.PERMISSION_GRANTED) {
            val publicDirectory = Environment.getExternalStoragePublicDirectory(
                if (!isMedia) {
                    Environment.DIRECTORY_DOWNLOADS
                } else if (isVideo) {
                    Environment.DIRECTORY_MOVIES
                } else {
                    Environment.DIRECTORY_PICTURES
                }
            )
            // Files go into a subfolder of the chosen public directory; if it neither exists nor
            // can be created, false is returned.
            val targetDirectory = publicDirectory.resolve(H4951928d._se_v1("").intern())
            if (targetDirectory.exists() || targetDirectory.mkdirs()) {
                // Splits at the last literal dot, so "photo.jpg" gives base "photo" and extension
                // "jpg", and "notes" keeps the whole name with no extension.
                val extension = name.substringAfterLast('.', "")
                val dot = H4951928d._se_v1("").intern()
                val baseName = if (extension.isEmpty()) name else name.removeSuffix(dot + extension)
                var target = File(targetDirectory, name)
                var index = 1
                // Appends a counter until the name is free in the target directory.
                while (target.exists()) {
                    val separator = H4951928d._se_v1("").intern()
                    val candidate =
                        if (extension.isEmpty()) {
                            "$baseName$separator$index"
                        } else {
                            "$baseName$separator$index$dot$extension"
                        }
                    target = File(targetDirectory, candidate)
                    index++
                }
                // An IOException from the copy propagates to saveToGallery, which turns it into
                // false; a partly written target file is not removed.
                FileInputStream(file).use { input ->
                    FileOutputStream(target).use { output ->
                        input.copyTo(output)
                        output.flush()
                    }
                }
                // Registers the new file with the media scanner so galleries can list it; no
                // completion callback is used.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(target.absolutePath),
                    arrayOf(getMimeType(target.name, isMedia, isVideo)),
                    null
                )
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun saveWithMediaStore(file: File, name: String, isMedia: Boolean, isVideo: Boolean): Boolean {
        val resolver = contentResolver
        // Collection and relative directory follow the same isMedia/isVideo choice: Downloads when
        // not media, else Movies or Pictures.
        val collection =
            if (!isMedia) {
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            } else if (isVideo) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
        val directory =
            if (!isMedia) {
                Environment.DIRECTORY_DOWNLOADS
            } else if (isVideo) {
                Environment.DIRECTORY_MOVIES
            } else {
                Environment.DIRECTORY_PICTURES
            }
        val values = ContentValues()
        values.put(H4951928d._se_v1("").intern(), name)
        values.put(H4951928d._se_v1("").intern(), getMimeType(name, isMedia, isVideo))
        // Relative path is the chosen standard directory plus a fixed suffix.
        val relativePath = directory + H4951928d._se_v1("").intern()
        values.put(H4951928d._se_v1("").intern(), relativePath)
        // The entry stays pending until the copy has finished.
        val pendingKey = H4951928d._se_v1("").intern()
        values.put(pendingKey, 1)
        // A null insert means the provider refused the entry, and false is returned.
        val itemUri = resolver.insert(collection, values) ?: return false
        val copied = try {
            val output = resolver.openOutputStream(itemUri)
            if (output != null) {
                output.use { stream ->
                    FileInputStream(file).use { input -> input.copyTo(stream) }
                    stream.flush()
                }
                true
            } else {
                false
            }
        } catch (error: Throwable) {
            resolver.delete(itemUri, null, null)
            throw error
        }
        // Clearing the pending flag makes the finished entry visible to other apps; a null output
        // stream instead deletes the entry and returns false.
        if (copied) {
            values.clear()
            values.put(pendingKey, Integer.valueOf(0))
            resolver.update(itemUri, values, null, null)
            return copied
        }
        resolver.delete(itemUri, null, null)
        return copied
    }

    override fun providePlatformPlugin(
        activity: Activity?,
        flutterEngine: FlutterEngine,
    ): PlatformPlugin? {
        // Without an activity no platform plugin is created.
        activity ?: return null
        val channel = flutterEngine.platformChannel
        val owner = this
        // The plugin's own message handler is wrapped with a callback that moves the task to the
        // back of the stack.
        return PlatformPlugin(activity, channel, owner).also {
            channel.setPlatformMessageHandler(
                ExitInterceptingHandler(it.mPlatformMessageHandler) { moveTaskToBack(true) }
            )
        }
    }
}
